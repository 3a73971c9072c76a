/*
 * Sends one pincode to the validation endpoint and reports either the resolved city or an error
 * text to a PincodeErrorView. Offline it calls handleNoResponse and returns without touching the
 * view. Each callback re-reads the view and does nothing if it is null.
 */
package com.cynera.ltdseller.registration.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.registration.api.RegistrationApi;
import com.cynera.ltdseller.registration.model.PincodeRequest;
import com.cynera.ltdseller.registration.model.ValidatePincodeResponse;
import com.cynera.ltdseller.registration.view.PincodeErrorView;

import java.util.List;

/**
 * Validates a pincode and reports the result to its view.
 */
public class PincodePresenter extends BasePresenter {

    public PincodePresenter(PincodeErrorView view) {
        super(view);
    }

    public void validatePincode(Context context, String pincode) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        // The request carries only the pincode string as given; no format check happens before it
        // is sent.
        PincodeRequest request = new PincodeRequest();
        request.pincode = pincode;
        RegistrationApi.validatePincode(context, request, new ResponseCallback<ValidatePincodeResponse>(context) {
            @Override
            public void onSuccess(ValidatePincodeResponse response) {
                PincodeErrorView view = getView();
                if (view == null) {
                    return;
                }
                // The resolved city is shown. Failure text goes instead to
                // showPincodeError.
                view.showCity(response.response.data.city);
            }

            @Override
            public void onFailure(String message) {
                PincodeErrorView view = getView();
                if (view == null) {
                    return;
                }
                view.showPincodeError(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                PincodeErrorView view = getView();
                if (view == null) {
                    return;
                }
                // When the server returns error items, only the first item's message is shown,
                // through the same showPincodeError used for transport failures.
                view.showPincodeError(errors.get(0).message);
            }
        });
    }
}
