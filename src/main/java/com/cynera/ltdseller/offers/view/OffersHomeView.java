/*
 * View for the offers home: the loaded envelope, or an error when loading fails.
 */
package com.cynera.ltdseller.offers.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.offers.model.OfferEnvelope;

public interface OffersHomeView extends BaseView {
    public void showOffersHome(OfferEnvelope offerEnvelope);
    public void showError(String errorMsg);
}
