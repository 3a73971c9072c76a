/*
 * Turns an offer form into an OfferRequest and saves it through OfferApi, then reports to an
 * OfferActionView. It updates when the form carries a non-empty id and otherwise creates an offer
 * for the product of mainOffer. When offline, nothing is sent and handleNoResponse runs. Each
 * callback returns early when the view is null. Success shows a toast and calls onOfferSaved,
 * while failures hide progress and then show the server's message or the first error's message.
 */
package com.cynera.ltdseller.offers.presenter;

import android.content.Context;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.offers.data.OfferApi;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.offers.model.OfferRequest;
import com.cynera.ltdseller.offers.model.OfferUpdateResponse;
import com.cynera.ltdseller.offers.view.OfferActionView;

import java.util.List;

public class OfferSavePresenter extends BasePresenter {

    public OfferSavePresenter(OfferActionView offerActionView) {
        super(offerActionView);
    }

    public void saveOffer(Context context, com.cynera.ltdseller.quotations.model.Offer offerForm, Offer mainOffer) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        // Fields are copied one for one except targetPrice; productId and offerId stay null until
        // the branch below sets one of them.
        OfferRequest offerRequest = new OfferRequest();

        offerRequest.quantity = offerForm.inventoryQty;
        offerRequest.active = offerForm.active;
        offerRequest.minOrderQuant = offerForm.minimumOrderQty;
        offerRequest.validFrom = offerForm.validFrom;
        offerRequest.validTill = offerForm.validTill;
        // the target price is sent without its fractional part
        String pt = String.valueOf(offerForm.offerPrice);
        // Example: a price printed as 120.75 becomes "120" and 99.99 becomes "99", truncating
        // rather than rounding. split takes a regex, hence the escaped dot, and a value printed
        // without a dot passes through unchanged.
        if( pt.contains(".") )
            pt = String.valueOf(offerForm.offerPrice).split("\\.")[0];
        offerRequest.targetPrice = pt;
        offerRequest.priceUnitType = offerForm.priceUnitType;
        // tierPricing and termsOfSale are assigned by reference, so the request shares those
        // objects with the form.
        offerRequest.bulkQuantity = offerForm.tierPricing;
        offerRequest.termsOfSale = offerForm.termsOfSale;

        // Both null and "" select create, so an empty id never reaches the update call.
        if (offerForm.id != null && !offerForm.id.equalsIgnoreCase("")) {
            offerRequest.offerId = offerForm.id;

            OfferApi.updateOffer(context, offerRequest, new ResponseCallback<OfferUpdateResponse>(context) {
                @Override
                public void onSuccess(OfferUpdateResponse response) {
                    OfferActionView offersListView = getView();

                    if (offersListView == null)
                        return;

                    offersListView.hideProgress();
                    if (context != null)
                        Toast.makeText(context,
                                R.string.offer_updated_success, Toast.LENGTH_SHORT)
                                .show();

                    // onOfferSaved runs only on success; the failure paths end at showError.
                    offersListView.onOfferSaved();
                }

                @Override
                public void onFailure(String message) {
                    OfferActionView offersListView = getView();

                    if (offersListView == null)
                        return;

                    offersListView.hideProgress();
                    // The failure message from the callback is shown unchanged, unlike
                    // OfferDetailPresenter, which shows a generic error.
                    offersListView.showError(message);
                }

                @Override
                public void onErrors(List<ErrorItem> errors) {
                    OfferActionView offersListView = getView();

                    if (offersListView == null)
                        return;

                    offersListView.hideProgress();
                    offersListView.showError(errors.get(0).message);
                }
            });

            return;

        } else {
            // mainOffer and its product must be non-null on this path; the update path never reads
            // mainOffer.
            offerRequest.productId = mainOffer.product.id;

            OfferApi.createOffer(context, offerRequest, new ResponseCallback<OfferUpdateResponse>(context) {
                @Override
                public void onSuccess(OfferUpdateResponse response) {
                    OfferActionView offersListView = getView();

                    if (offersListView == null)
                        return;

                    if (context != null)
                        Toast.makeText(context,
                                R.string.offer_created_success, Toast.LENGTH_SHORT)
                                .show();

                    offersListView.hideProgress();
                    offersListView.onOfferSaved();
                }

                @Override
                public void onFailure(String message) {
                    OfferActionView offersListView = getView();

                    if (offersListView == null)
                        return;

                    offersListView.hideProgress();
                    offersListView.showError(message);
                }

                @Override
                public void onErrors(List<ErrorItem> errors) {
                    OfferActionView offersListView = getView();

                    if (offersListView == null)
                        return;

                    offersListView.hideProgress();
                    // Only the first error's message is shown.
                    offersListView.showError(errors.get(0).message);
                }
            });
        }
    }


}
