/*
 * Drives the store-details form. It checks a pincode with the server to get the city, validates
 * the form fields locally, and loads the saved store details. checkPincode and loadStoreDetails
 * run asynchronously and reach the view through getView() in their callbacks. validateStoreForm
 * runs synchronously: it shows the message of the first failing field, if any, and then calls
 * onFormChecked with the overall result.
 */
package com.cynera.ltdseller.home.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.api.HomeApi;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.home.view.StoreDetailView;
import com.cynera.ltdseller.registration.api.RegistrationApi;
import com.cynera.ltdseller.registration.model.PincodeRequest;
import com.cynera.ltdseller.registration.model.ValidatePincodeResponse;

import java.util.List;

public class StoreDetailsPresenter extends BasePresenter {

    public StoreDetailsPresenter(BaseView view) {
        super(view);
    }

    /**
     * Counts a value as filled only if something is left after trimming, so "   " is blank. The
     * value must not be null, because trim() is called on it.
     */
    private boolean isNotBlank(String value){
        return !TextUtils.isEmpty(value.trim());
    }

    /**
     * The reply only shows the city or a pincode error and never touches the progress indicator.
     */
    public void checkPincode(final Context context, String pinCode) {
        // With no network, handleNoResponse() reports it and no request is sent.
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        PincodeRequest pincodeRequest = new PincodeRequest();
        // The pincode is sent exactly as typed; no length or trim check happens here.
        pincodeRequest.pincode = pinCode;
        RegistrationApi.validatePincode(context, pincodeRequest, new ResponseCallback<ValidatePincodeResponse>(context) {
            @Override
            public void onSuccess(ValidatePincodeResponse response) {
                StoreDetailView view = getView();
                if (view == null) {
                    return;
                }
                // Shows the city returned for a valid pincode; failures go to the pincode error.
                view.showCity(response.response.data.city);
            }

            @Override
            public void onFailure(String errMsg) {
                StoreDetailView view = getView();
                if (view == null) {
                    return;
                }
                // A transport failure is shown as the pincode field's error, not as a general
                // message.
                view.showPincodeError(errMsg);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                StoreDetailView view = getView();
                if (view == null) {
                    return;
                }
                // Only the first server error is shown on the pincode field.
                view.showPincodeError(errors.get(0).message);
            }
        });

    }

    /**
     * Takes every field as a string already read from the screen, and none may be null.
     * isPickupSameAsAddress skips the pickup fields, and isPanIndiaServiceable skips the
     * territory.
     */
    public void validateStoreForm(Context context,String firmName, String pinCode, String city, String address,
                                  String pickupPinCode, String pickupCity, String pickupAddress, String territory,
                                  boolean isPickupSameAsAddress,boolean isPanIndiaServiceable) {
        // The view is used without a null check, so this must only be called while getView()
        // returns a view.
        StoreDetailView view = getView();

        // show the message of the first field that fails
        if (!isNotBlank(firmName)){
            view.showFormError(context.getString(R.string.valid_firm_name));
        }else if(!isNotBlank(pinCode) || pinCode.length() < 6){
            // The length is checked on the untrimmed string, and anything under 6 characters
            // fails, e.g. "12345". A 7-character "1234567" passes here, but it fails the exact
            // length check below, so the form stays incomplete with no pincode message.
            view.showFormError(context.getString(R.string.valid_pincode));
        }else if(!isNotBlank(address)){
            view.showFormError(context.getString(R.string.valid_address));
        }else if(!isPickupSameAsAddress){
            // Once pickup differs from the store address, the else-if chain ends inside this
            // branch. The territory message is then not reached, even when the territory is blank.
            if (!isNotBlank(pickupPinCode) || pickupPinCode.length() < 6){
                view.showFormError(context.getString(R.string.valid_pickup_pincode));
            }else if(!isNotBlank(pickupAddress)){
                view.showFormError(context.getString(R.string.valid_pickup_address));
            }
        }else if(!isPanIndiaServiceable && !isNotBlank(territory)){
            // Territory is required only when the store is not serviceable across all of India.
            view.showFormError(context.getString(R.string.valid_territory));
        }

        // the form is complete only when every required field is filled
        if (isNotBlank(firmName) && isNotBlank(pinCode) && isNotBlank(city) && isNotBlank(address) && pinCode.length() == 6
                && (isNotBlank(territory) || isPanIndiaServiceable) && (isPickupSameAsAddress || (isNotBlank(pickupPinCode)
                && isNotBlank(pickupCity) && isNotBlank(pickupAddress) && pickupPinCode.length() == 6))) {
            // The city and pickup city have no message of their own in the chain above, so a blank
            // city makes this false with no error shown.
            view.onFormChecked(true);
        } else {
            view.onFormChecked(false);
        }
    }

    /**
     * Loads the saved store details, and the reply's data object goes to showStoreDetail.
     */
    public void loadStoreDetails(final Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        HomeApi.fetchStoreDetails(context, new ResponseCallback<ProfileResponse>(context) {
            @Override
            public void onSuccess(ProfileResponse response) {
                StoreDetailView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showStoreDetail(response.getResponse().getData());
            }

            @Override
            public void onFailure(String errMsg) {
                StoreDetailView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Failures here use the general message, whereas checkPincode writes its failures
                // to the pincode field.
                view.showMessage(errMsg);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                StoreDetailView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showMessage(errors.get(0).message);
            }
        });
    }

}
