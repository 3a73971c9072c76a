package com.cynera.ltdseller.offers.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.offers.model.OfferDetailData;
import com.cynera.ltdseller.offers.model.StringMapData;
import com.cynera.ltdseller.offers.model.TermsOfSaleResponse;

/**
 * The offer form's view: the offer, its terms of sale and the price types it shows, the errors of
 * loading and saving, and the saved offer.
 */
public interface OfferFormView extends BaseView {
    public void onOfferSaved();
    public void showLoading();
    /**
     * The three error calls keep apart failures in loading the offer, loading the terms of sale
     * and saving.
     */
    public void showLoadError();
    public void showTermsOfSaleError();
    public void showSaveError();
    public void showOffer(OfferDetailData offer);
    public void showTermsOfSale(TermsOfSaleResponse termsOfSaleResponse);
    public void showPriceTypes(StringMapData priceTypes);
}
