package com.cynera.ltdseller.offers.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.offers.model.OffersPageResponse;
import com.cynera.ltdseller.offers.model.ProductSearchResponse;
import com.cynera.ltdseller.offers.data.OfferApi;
import com.cynera.ltdseller.offers.view.ProductSearchView;

/**
 * Presenter that loads offer data through the offers api.
 */

public class ProductSearchPresenter extends BasePresenter {
    /**
     * The view is kept by the base presenter and read back through getView(), which the callbacks
     * check for null before use.
     */
    public ProductSearchPresenter(ProductSearchView view) {
        super(view);
    }

    /**
     * Loads one offer's status; with no network it hands off to the base handler and sends no
     * request.
     */
    public void loadOffer(Context context, String offerId) {
        if(!isNetworkAvailable(context))
        {
            handleNoResponse();
            return;
        }
        OfferApi.suggestSearch(context, offerId, new ResponseCallback<ProductSearchResponse>(context) {
            @Override
            public void onSuccess(ProductSearchResponse response) {
                // The response can arrive after the view is detached, so a null view ends the
                // callback quietly.
                if(getView()==null) return;
                // Data wins over errors; with neither, an empty message is shown so the view still
                // leaves its loading state.
                if(response!=null && response.successResponse!=null)
                    ((ProductSearchView) getView()).showOfferStatus(response.successResponse);
                else if(response!=null && response.messages!=null && !response.messages.isEmpty() &&
                        response.messages.get(0)!=null)
                {
                    ((ProductSearchView) getView()).showMessage(response.messages.get(0).message);
                }
                else
                    ((ProductSearchView) getView()).showMessage("");
            }

            // Transport failures pass the callback's message straight to the view.
            @Override
            public void onFailure(String errorMessage) {
                if(getView()==null) return;
                ((ProductSearchView) getView()).showMessage(errorMessage);
            }
        });
    }
    /**
     * Same flow as loadOffer, but it shows the page inside the response data and passes the paging
     * values on unchanged.
     */
    public void loadOfferPage(Context context, String offerId, int pageSize, int pageIndex) {
        if(!isNetworkAvailable(context))
        {
            handleNoResponse();
            return;
        }
        OfferApi.searchProducts(context, offerId, pageSize, pageIndex, new ResponseCallback<OffersPageResponse>(context) {
            @Override
            public void onSuccess(OffersPageResponse response) {
                // The view may already be gone when the response lands.
                if(getView()==null) return;
                // Only the first error is shown; an empty or null list, or a null first entry,
                // falls back to an empty message.
                if(response!=null && response.successResponse!=null)
                    ((ProductSearchView) getView()).showOfferDetails(response.successResponse.data);
                else if(response!=null && response.messages!=null && !response.messages.isEmpty() &&
                        response.messages.get(0)!=null)
                {
                    ((ProductSearchView) getView()).showMessage(response.messages.get(0).message);
                }
                else
                    ((ProductSearchView) getView()).showMessage("");
            }

            @Override
            public void onFailure(String errorMessage) {
                if(getView()==null) return;
                ((ProductSearchView) getView()).showMessage(errorMessage);
            }
        });
    }
}
