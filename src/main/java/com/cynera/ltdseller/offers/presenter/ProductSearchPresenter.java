/*
 * Both entry points follow one pattern. Each checks the network through the base presenter and
 * sends the request through a static OfferApi call. In the callback it picks what the
 * ProductSearchView shows, in a fixed order: the success payload first, then the first entry of
 * the messages list, then an empty message. A transport failure shows its error text instead.
 * Every callback checks getView() before touching the view, and the view is cast on each use to
 * the ProductSearchView type the constructor receives.
 */
package com.cynera.ltdseller.offers.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.offers.model.OffersPageResponse;
import com.cynera.ltdseller.offers.model.ProductSearchResponse;
import com.cynera.ltdseller.offers.data.OfferApi;
import com.cynera.ltdseller.offers.view.ProductSearchView;

/**
 * Presenter of the product search: suggestions for a typed term and pages of results, through the
 * offers api.
 */

public class ProductSearchPresenter extends BasePresenter {
    public ProductSearchPresenter(ProductSearchView view) {
        super(view);
    }

    /**
     * Loads the suggestions for a term; with no network it hands off to the base handler and sends
     * no request.
     */
    public void loadSuggestions(Context context, String term) {
        if(!isNetworkAvailable(context))
        {
            handleNoResponse();
            return;
        }
        OfferApi.suggestSearch(context, term, new ResponseCallback<ProductSearchResponse>(context) {
            @Override
            public void onSuccess(ProductSearchResponse response) {
                // The view may have detached while the request was in flight; in that case nothing
                // is shown.
                if(getView()==null) return;
                // Suggestions receive the whole success payload, not a field inside it.
                if(response!=null && response.successResponse!=null)
                    ((ProductSearchView) getView()).showSuggestions(response.successResponse);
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
                // The failure text goes to the view as it came from ResponseCallback.
                if(getView()==null) return;
                ((ProductSearchView) getView()).showMessage(errorMessage);
            }
        });
    }
    /**
     * Same flow as loadSuggestions, but it shows the page inside the response data and passes the
     * paging values on unchanged.
     */
    public void searchProducts(Context context, String term, int skip, int take) {
        if(!isNetworkAvailable(context))
        {
            handleNoResponse();
            return;
        }
        // No bounds check happens here; skip and take reach the api with whatever values the
        // caller gave, including zero or negative ones.
        OfferApi.searchProducts(context, term, skip, take, new ResponseCallback<OffersPageResponse>(context) {
            @Override
            public void onSuccess(OffersPageResponse response) {
                if(getView()==null) return;
                // A response carrying both a success payload and messages shows only the results;
                // messages are read only when successResponse is null.
                if(response!=null && response.successResponse!=null)
                    ((ProductSearchView) getView()).showSearchResults(response.successResponse.data);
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
