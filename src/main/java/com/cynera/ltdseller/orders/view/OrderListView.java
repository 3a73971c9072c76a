/*
 * Callbacks for loading a page of orders: the loaded data, or a failure that carries no details.
 */
package com.cynera.ltdseller.orders.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.orders.model.OrderListData;

public interface OrderListView extends BaseView {
    void onOrdersLoaded(OrderListData orderListData);

    void onOrdersError();
}
