/*
 * Sends a catalogue request, made of product info serialized to JSON by Gson plus an optional
 * image file, through OfferApi.uploadCatalogue, and reports the outcome to a RequestCatalogueView.
 * It also checks that the catalogue form's five text fields are filled. Each reply callback first
 * fetches the view and does nothing if it is null, then hides progress before showing success or
 * an error. When offline, the request is never sent and handleNoResponse runs instead.
 */
package com.cynera.ltdseller.offers.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.offers.data.OfferApi;
import com.cynera.ltdseller.offers.model.ProductInfo;
import com.cynera.ltdseller.offers.view.RequestCatalogueView;

import java.io.File;
import java.util.List;

public class CatalogueUploadPresenter extends BasePresenter {

    public CatalogueUploadPresenter(BaseView baseView) {
        super(baseView);
    }

    /**
     * Every reply path hides progress but none shows it, so showing it is left to the caller.
     */
    public void uploadCatalogue(final Context context, ProductInfo productInfo, File catalogueFile) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        Gson gson = new Gson();
        OfferApi.uploadCatalogue(context, catalogueFile, gson.toJson(productInfo), new ResponseCallback<ProfileResponse>(context) {
            @Override
            public void onSuccess(ProfileResponse response) {
                RequestCatalogueView requestCatalogueView = getView();

                if (requestCatalogueView == null)
                    return;

                requestCatalogueView.hideProgress();
                // No data from the ProfileResponse is read; any success reply just leads to the
                // received message.
                requestCatalogueView.showRequestReceived();
            }

            // The failure message from the callback is shown unchanged.
            @Override
            public void onFailure(String message) {
                RequestCatalogueView requestCatalogueView = getView();

                if (requestCatalogueView == null)
                    return;

                requestCatalogueView.hideProgress();
                requestCatalogueView.showError(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                RequestCatalogueView requestCatalogueView = getView();

                if (requestCatalogueView == null)
                    return;

                requestCatalogueView.hideProgress();
                // A reply can carry an error status with no error items.
                requestCatalogueView.showError(errors == null || errors.isEmpty() ? "" : errors.get(0).message);
            }
        });
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so a field holding only spaces, such as "  ",
     * still counts as filled.
     */
    private boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Reports true only when all five fields are non-null and non-empty; each flag is true when
     * its field has text.
     */
    public void validateFields(String category, String subcategory, String brand, String productTitle, String description) {
        RequestCatalogueView view = getView();
        boolean hasCategory = isNotEmpty(category);
        boolean hasSubcategory = isNotEmpty(subcategory);
        boolean hasBrand = isNotEmpty(brand);
        boolean hasTitle = isNotEmpty(productTitle);
        boolean hasDescription = isNotEmpty(description);
        view.onSubmitResult(hasCategory && hasSubcategory && hasBrand && hasTitle && hasDescription);
    }

}
