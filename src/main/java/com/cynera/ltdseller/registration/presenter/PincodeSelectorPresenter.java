/*
 * Drives a state, district, area and pincode picker. loadStates fills the first list, and each
 * later lookup sends the choices made so far (state; state and district; state, district and area)
 * to RegistrationApi and passes the matching list or pincode to the PincodeSelectorView. The four
 * load methods return silently when offline, without calling handleNoResponse or touching the
 * view, and their failure paths only hide progress and show no message. validatePincode instead
 * reports the offline case through handleNoResponse and sends either the city or an error text to
 * the view. Every callback re-reads the view and stops if it is null.
 */
package com.cynera.ltdseller.registration.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.registration.api.RegistrationApi;
import com.cynera.ltdseller.registration.model.AreaRequest;
import com.cynera.ltdseller.registration.model.AreasResponse;
import com.cynera.ltdseller.registration.model.DistrictRequest;
import com.cynera.ltdseller.registration.model.DistrictsResponse;
import com.cynera.ltdseller.registration.model.PincodeLookupRequest;
import com.cynera.ltdseller.registration.model.PincodeRequest;
import com.cynera.ltdseller.registration.model.PincodesResponse;
import com.cynera.ltdseller.registration.model.StatesResponse;
import com.cynera.ltdseller.registration.model.ValidatePincodeResponse;
import com.cynera.ltdseller.registration.view.PincodeSelectorView;

import java.util.List;

/**
 * Loads states, districts, areas and pincodes for the pincode selector and validates pincodes.
 */
public class PincodeSelectorPresenter extends BasePresenter {

    public PincodeSelectorPresenter(PincodeSelectorView view) {
        super(view);
    }

    public void loadDistricts(Context context, String state) {
        if (!isNetworkAvailable(context)) {
            // Unlike validatePincode, no handleNoResponse call is made here, so the view gets no
            // callback at all when offline.
            return;
        }
        DistrictRequest request = new DistrictRequest();
        // The state is set through a setter here, while AreaRequest and PincodeLookupRequest take
        // their fields through constructors.
        request.setState(state);
        RegistrationApi.getDistricts(context, request, new ResponseCallback<DistrictsResponse>(context) {
            @Override
            public void onSuccess(DistrictsResponse response) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                // Only the success path passes data to the view; hideProgress is called from
                // onFailure and onErrors, not here.
                view.showDistricts(response.getResponse().getData().getDistricts());
            }

            @Override
            public void onFailure(String message) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                // A failed district request hides progress and drops the failure text without
                // showing any message.
                view.hideProgress();
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                // Server error items are treated like a transport failure: progress is hidden and
                // the items are not shown.
                view.hideProgress();
            }
        });
    }

    public void loadAreas(Context context, String state, String district) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        // State and district are passed to the constructor in that order, narrowing the areas to
        // one district of one state.
        AreaRequest request = new AreaRequest(state, district);
        RegistrationApi.getAreas(context, request, new ResponseCallback<AreasResponse>(context) {
            @Override
            public void onSuccess(AreasResponse response) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                view.showAreas(response.getResponse().getData().getAreas());
            }

            @Override
            public void onFailure(String message) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                // Area failures are handled like district failures: progress is hidden and the
                // message is dropped.
                view.hideProgress();
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
            }
        });
    }

    /**
     * Requests the pincode of an area within a district and state; without a network connection it
     * returns silently.
     */
    public void loadPincode(Context context, String state, String district, String area) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        // The pincode lookup needs all three earlier choices, and the single pincode value from
        // the response goes to showPincode rather than a list.
        PincodeLookupRequest request = new PincodeLookupRequest(state, district, area);
        RegistrationApi.getPincodes(context, request, new ResponseCallback<PincodesResponse>(context) {
            @Override
            public void onSuccess(PincodesResponse response) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                view.showPincode(response.response.data.pincode);
            }

            @Override
            public void onFailure(String message) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
            }
        });
    }

    public void loadStates(Context context) {
        if (!isNetworkAvailable(context)) {
            return;
        }
        // States take no input, so this is the first request of the chain and has no request
        // object.
        RegistrationApi.getStates(context, new ResponseCallback<StatesResponse>(context) {
            @Override
            public void onSuccess(StatesResponse response) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                // The states list is read through getter methods, while the pincode and validation
                // responses are read through public fields.
                view.showStates(response.getResponse().getData().getStates());
            }

            @Override
            public void onFailure(String message) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
            }
        });
    }

    public void validatePincode(Context context, String pincode) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        PincodeRequest request = new PincodeRequest();
        // Only the pincode field is set, the same request shape that PincodePresenter sends.
        request.pincode = pincode;
        RegistrationApi.validatePincode(context, request, new ResponseCallback<ValidatePincodeResponse>(context) {
            @Override
            public void onSuccess(ValidatePincodeResponse response) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                // On success the resolved city goes to hidePincodeError, which clears any earlier
                // pincode error.
                view.hidePincodeError(response.response.data.city);
            }

            @Override
            public void onFailure(String message) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                // Transport failures and server errors both go to showPincodeError with their
                // message.
                view.showPincodeError(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                PincodeSelectorView view = getView();
                if (view == null) {
                    return;
                }
                // When several error items arrive, only the first item's message reaches the view.
                view.showPincodeError(errors.get(0).message);
            }
        });
    }
}
