/*
 * Callbacks a quote screen receives for shipping details and for the result of submitting a quote.
 */
package com.cynera.ltdseller.quotations.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;

public interface QuoteView extends BaseView {
    void showShippingDetails(DeliveryDetailsEnvelope shippingDetails);

    void showShippingError();

    void onActionSuccess();

    void onActionFailure();
}
