package com.cynera.ltdseller.orders.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;

/**
 * Callbacks for the accept-order flow: one for the loaded delivery quote and three for the confirm
 * request's lifecycle.
 */
public interface ShippingView extends BaseView{
    void onQuoteLoaded(DeliveryDetailsEnvelope deliveryDetailsEnvelope);

    void onConfirmStarted();

    void onConfirmSuccess();

    void onConfirmFailed();
}
