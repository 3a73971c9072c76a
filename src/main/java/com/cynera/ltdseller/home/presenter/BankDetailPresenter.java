/*
 * Submits a seller's bank details together with a cheque image, and moves the onboarding view on
 * once the server accepts them. The address object is turned into JSON with Gson and handed to
 * HomeApi.postBankDetails. The reply comes back on the callback, which looks up the current view
 * before touching it.
 */
package com.cynera.ltdseller.home.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.api.HomeApi;
import com.cynera.ltdseller.home.api.ProgressRequestBody;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.home.model.SellerAddress;
import com.cynera.ltdseller.home.view.OnboardingView;

import java.util.List;

public class BankDetailPresenter extends BasePresenter {

    public BankDetailPresenter(BaseView view) {
        super(view);
    }


    /**
     * requestFile reports its own upload progress, and chequeFileName is the name the server
     * receives.
     */
    public void submitBankDetails(final Context context, ProgressRequestBody requestFile, String chequeFileName, SellerAddress sellerAddress) {
        // With no network, no request is made and handleNoResponse() reports it instead.
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        // Gson serializes the SellerAddress fields into the storeDetails string that is sent
        // beside the image.
        String storeDetails = new Gson().toJson(sellerAddress);

        HomeApi.postBankDetails(context, requestFile, chequeFileName, storeDetails, new ResponseCallback<ProfileResponse>(context) {

            @Override
            public void onSuccess(ProfileResponse response) {
                // When getView() returns null, the reply is dropped and nothing on screen changes.
                OnboardingView  view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Only a successful reply leads on to the onboarding screen; both failure paths
                // stay on this screen and show a message.
                view.showOnboarding();
            }

            @Override
            public void onFailure(String errMsg) {
                OnboardingView  view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showMessage(errMsg);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                OnboardingView  view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Only the first error's message is shown.
                view.showMessage(errors.get(0).message);
            }
        });
    }

}
