/*
 * Asks the offers api for the variants of one model number and passes one outcome to an
 * OfferSummaryView: the page in the success payload if present, otherwise the first server
 * message, otherwise an empty message. With no network it calls the base handler and sends
 * nothing.
 */
package com.cynera.ltdseller.offers.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.offers.model.OffersPageResponse;
import com.cynera.ltdseller.offers.data.OfferApi;
import com.cynera.ltdseller.offers.view.OfferSummaryView;

public class OfferSummaryPresenter extends BasePresenter {
    public OfferSummaryPresenter(OfferSummaryView view) {
        super(view);
    }

    /**
     * The paging arguments are accepted but not forwarded; only the model number reaches the
     * request.
     */
    public void loadOfferSummary(final Context context, String modelNumber, int pageSize, int pageIndex) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        // The request runs asynchronously, so anything below executes later, possibly after the
        // screen is gone.
        OfferApi.searchVariants(context, modelNumber, new ResponseCallback<OffersPageResponse>(context) {
            @Override
            public void onSuccess(OffersPageResponse response) {
                // getView() is null once the view has detached, so a late answer is dropped rather
                // than shown.
                if (getView() == null) return;
                // A success payload wins even when messages are also present; a null or empty
                // message list, or a null first entry, falls through to an empty string.
                if (response != null && response.successResponse != null) {
                    ((OfferSummaryView) getView()).showOfferSummary(response.successResponse.data);
                } else if (response != null && response.messages != null && !response.messages.isEmpty() &&
                        response.messages.get(0) != null) {
                    ((OfferSummaryView) getView()).showMessage(response.messages.get(0).message);
                } else
                    ((OfferSummaryView) getView()).showMessage("");
            }

            @Override
            public void onFailure(String errorMessage) {
                if (getView() == null) return;
                ((OfferSummaryView) getView()).showMessage(errorMessage);
            }
        });
    }

}
