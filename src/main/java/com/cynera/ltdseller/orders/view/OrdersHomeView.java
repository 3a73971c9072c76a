/*
 * Marker view for the orders home screen; it adds nothing to BaseView.
 */
package com.cynera.ltdseller.orders.view;

import com.cynera.ltdseller.common.ui.BaseView;

public interface OrdersHomeView extends BaseView{

}
