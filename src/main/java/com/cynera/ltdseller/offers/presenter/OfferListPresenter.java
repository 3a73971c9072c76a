/*
 * Fetches offer listings for an OffersHomeView through OfferApi, either filtered by an OfferQuery
 * or unfiltered. Both methods skip the call and run handleNoResponse when offline, drop replies
 * when the view is null, and pass the listing's successResponse to showOffersHome. Neither touches
 * progress; only content or an error message is shown.
 */
package com.cynera.ltdseller.offers.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.offers.data.OfferApi;
import com.cynera.ltdseller.offers.model.OfferDetailEnvelope;
import com.cynera.ltdseller.offers.model.OfferQuery;
import com.cynera.ltdseller.offers.view.OffersHomeView;

import java.util.List;

public class OfferListPresenter extends BasePresenter {

    public OfferListPresenter(OffersHomeView offerView) {
        super(offerView);
    }

    public void listOffers(Context context, OfferQuery offerQuery) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        // The query object is passed through to OfferApi unchanged.
        OfferApi.listOffers(context, offerQuery, new ResponseCallback<OfferDetailEnvelope>(context) {

            @Override
            public void onSuccess(OfferDetailEnvelope response) {
                if (getView() == null)
                    return;
                OffersHomeView view = getView();
                // A reply with no body or no successResponse is treated as an error with an empty
                // message rather than as an empty listing.
                if (response != null && response.successResponse != null) {
                    view.showOffersHome(response.successResponse);
                } else
                    view.showError("");
            }

            @Override
            public void onFailure(String message) {
                if (getView() == null)
                    return;
                ((OffersHomeView) getView()).showError(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                // Only the first error's message is shown; later items are ignored.
                if (getView() == null)
                    return;
                ((OffersHomeView) getView()).showError(errors.get(0).message);
            }

        });
    }

    /**
     * Same handling as listOffers; only the request differs, carrying no query.
     */
    public void loadAllOffers(Context context){
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        OfferApi.fetchOffers(context, new ResponseCallback<OfferDetailEnvelope>(context) {

            @Override
            public void onSuccess(OfferDetailEnvelope response) {
                if (getView() == null)
                    return;
                OffersHomeView view = getView();
                // An envelope without successResponse counts as an error here too.
                if (response != null && response.successResponse != null) {
                    view.showOffersHome(response.successResponse);
                } else
                    view.showError("");
            }

            @Override
            public void onFailure(String message) {
                if (getView() == null)
                    return;
                ((OffersHomeView) getView()).showError(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                // As in listOffers, errors beyond the first are not shown.
                if (getView() == null)
                    return;
                ((OffersHomeView) getView()).showError(errors.get(0).message);
            }

        });
    }
}
