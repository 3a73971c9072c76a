/*
 * Drives the store-detail form: it checks the entered fields, resolves pincodes, loads saved
 * details and saves them. Each network method calls handleNoResponse and stops when there is no
 * network. Each callback looks the view up again, since the view may have gone while the request
 * ran, and returns quietly if it is null. saveStoreDetails and loadStoreDetails show progress
 * before the request and hide it in every callback. validateStoreDetails makes no request and
 * tells the view both the first form error and whether saving should be enabled.
 */
package com.cynera.ltdseller.profile.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.home.model.ProfileResponse;
import com.cynera.ltdseller.home.model.SellerAddress;
import com.cynera.ltdseller.home.view.StoreDetailView;
import com.cynera.ltdseller.profile.api.ProfileApi;
import com.cynera.ltdseller.profile.contract.BusinessDetailsView;
import com.cynera.ltdseller.registration.model.ValidatePincodeResponse;
import com.cynera.ltdseller.registration.model.PincodeRequest;
import com.cynera.ltdseller.registration.api.RegistrationApi;

import java.io.File;
import java.util.List;

public class EditProfilePresenter extends BasePresenter {
    public EditProfilePresenter(BaseView view) {
        super(view);
    }

    /**
     * Whitespace-only text counts as empty; the argument must not be null, since trim is called on
     * it directly.
     */
    private boolean isFilled(String string) {
        return !TextUtils.isEmpty(string.trim());
    }

    // Returns true when no view is attached; otherwise shows the progress indicator
    private boolean isViewMissing() {
        BusinessDetailsView view = getView();
        if (view == null) {
            return true;
        }
        view.showProgress();
        return false;
    }

    /**
     * Saves the store details: the address goes out as JSON together with
     * the optional bank document.
     */
    public void saveStoreDetails(Context context, File bankFile, SellerAddress address) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        if (isViewMissing()) {
            return;
        }

        // The address object is serialized here, so ProfileApi receives it as a ready JSON string.
        String json = new Gson().toJson(address);

        ProfileApi.updateStoreDetails(context, bankFile, json, new ResponseCallback<ProfileResponse>(context) {
            @Override
            public void onSuccess(ProfileResponse mResponse) {
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // A successful save closes the screen instead of showing a message.
                view.finishScreen();
            }

            @Override
            public void onFailure(String errorMessage) {
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showError(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                // Like the other callbacks, this one assumes at least one error item.
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showError(errors.get(0).message);
            }
        });
    }

    /**
     * Validates a pincode and reports the resolved location to the view.
     */
    public void validatePincode(Context context, String pincode) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        // Unlike saving and loading, this request shows no progress indicator and does not look
        // for a view before it starts.
        PincodeRequest request = new PincodeRequest();
        request.pincode = pincode;

        RegistrationApi.validatePincode(context, request, new ResponseCallback<ValidatePincodeResponse>(context) {
            @Override
            public void onSuccess(ValidatePincodeResponse mResponse) {
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.onPincodeValidated(mResponse.response.data.city);
            }

            @Override
            public void onFailure(String errorMessage) {
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                // Both failure kinds end in onPincodeError; when a list arrives, the first item's
                // message is used.
                view.onPincodeError(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.onPincodeError(errors.get(0).message);
            }
        });
    }

    /**
     * Checks the whole form on each call and does two separate things: it shows at most one error
     * message, chosen by the order of the checks, and it computes whether saving is allowed.
     */
    public void validateStoreDetails(Context context, String firmName, String pincode, String city, String address, String pickUpPincode, String pickupCity, String pickupAdd, boolean isPickupSameAsAddress, File bankFile, String bankFileUrl) {
        // The view is used without a null check, so this must only run while a view is attached.
        StoreDetailView view = getView();

        if (!isFilled(firmName)) {
            view.showFormError(context.getString(R.string.valid_firm_name));
        } else if (!isFilled(pincode) || pincode.length() < 6) {
            view.showFormError(context.getString(R.string.valid_pincode));
        } else if (!isFilled(address)) {
            view.showFormError(context.getString(R.string.valid_address));
        } else if (!isPickupSameAsAddress) {
            if (!isFilled(pickUpPincode) || pickUpPincode.length() < 6) {
                view.showFormError(context.getString(R.string.valid_pickup_pincode));
            } else if (!isFilled(pickupAdd)) {
                view.showFormError(context.getString(R.string.valid_pickup_address));
            }
        }

        boolean enabled;

        // Enabling asks more than the error checks do. The city must be filled and the pincode
        // must be exactly six characters. There must also be a bank document, either an already
        // uploaded URL or a picked file that exists. A seven-character pincode shows no message
        // above but still leaves saving disabled.
        if (isFilled(firmName) && isFilled(pincode) && isFilled(city)
                && isFilled(address) && pincode.length() == 6 && (isFilled(bankFileUrl) || (bankFile != null && bankFile.exists()))) {


            if (isPickupSameAsAddress) {
                enabled = true;
            } else {
                // A separate pickup address must meet the same rules as the main one: pincode,
                // city and address filled, and the pincode exactly six characters.
                enabled = isFilled(pickUpPincode) && isFilled(pickupCity) && isFilled(pickupAdd) && pickUpPincode.length() == 6;
            }

        } else {
            enabled = false;
        }
        // onFormChecked receives the computed enabled state for the save action.
        view.onFormChecked(enabled);
    }

    public void loadStoreDetails(Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        if (isViewMissing()) {
            return;
        }

        ProfileApi.fetchStoreDetails(context, new ResponseCallback<ProfileResponse>(context) {
            @Override
            public void onSuccess(ProfileResponse mResponse) {
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // The response data goes to the view unchanged to fill the form.
                view.showStoreDetails(mResponse.getResponse().getData());
            }

            @Override
            public void onFailure(String errorMessage) {
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Load failures use showStoreDetailsError rather than the showError used when
                // saving.
                view.showStoreDetailsError(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                BusinessDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showStoreDetailsError(errors.get(0).message);
            }
        });
    }
}
