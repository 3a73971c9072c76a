package com.cynera.ltdseller.orders.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;

/**
 * Callbacks for the accept-order flow: the loaded delivery quote or its failure, and the confirm
 * request's outcome.
 */
public interface ShippingView extends BaseView{
    void onQuoteLoaded(DeliveryDetailsEnvelope deliveryDetailsEnvelope);

    void onShippingDetailsFailed();

    void onConfirmSuccess();

    void onConfirmFailed();
}
