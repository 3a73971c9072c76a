/*
 * Handles seller sign-up and seller-details registration against RegistrationApi. signUp and
 * signUpWithSocial share one path: a connectivity check, field validation through validateInputs,
 * a RegisterRequest, and callbacks that either store the mobile number and tell a
 * PersonalDetailsView the OTP was sent, or hide progress and toast the first server error.
 * registerSeller and loadSupplierTypes report to a SellerDetailsView instead. Offline, each public
 * method calls handleNoResponse and returns before building a request.
 */
package com.cynera.ltdseller.registration.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.registration.api.RegistrationApi;
import com.cynera.ltdseller.registration.model.RegisterRequest;
import com.cynera.ltdseller.registration.model.RegisterResponse;
import com.cynera.ltdseller.registration.model.SellerRegistrationRequest;
import com.cynera.ltdseller.registration.model.SellerRegistrationResponse;
import com.cynera.ltdseller.registration.model.SupplierTypeResponse;
import com.cynera.ltdseller.registration.view.PersonalDetailsView;
import com.cynera.ltdseller.registration.view.SellerDetailsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presents registration related data.
 */
public class RegisterPresenter extends BasePresenter {

    /**
     * The callbacks read the view back as a PersonalDetailsView or a SellerDetailsView, depending on the
     * method.
     */
    public RegisterPresenter(BaseView view) {
        super(view);
    }

    /**
     * context and mobileNumber are final because the anonymous callback captures them and uses
     * them after signUp has returned.
     */
    public void signUp(final Context context, final String userName, final String mobileNumber, String email, String password) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        // Validation runs only after the connectivity check, so an offline user gets
        // handleNoResponse even when fields are invalid; a failed check has already shown its own
        // error on the view.
        if (!validateInputs(context, userName, mobileNumber, email, password)) {
            return;
        }
        RegisterRequest request = new RegisterRequest();
        request.fullName = userName;
        request.mobile = mobileNumber;
        // The email address is sent in the username field of the request.
        request.username = email;
        request.password = password;
        RegistrationApi.register(context, request, new ResponseCallback<RegisterResponse>(context) {
            @Override
            public void onSuccess(RegisterResponse response) {
                PersonalDetailsView view = getView();
                if (view == null) {
                    return;
                }
                // The mobile number is saved to AppPreferences only when the view is still
                // attached, because the null check returns first, and it is saved before onOtpSent
                // is called.
                AppPreferences.getInstance(context).setMobile(mobileNumber);
                view.onOtpSent("OTP Recived");
            }

            @Override
            public void onFailure(String message) {
                PersonalDetailsView view = getView();
                if (view == null) {
                    return;
                }
                // A transport failure only hides progress; unlike onErrors, it shows no message.
                view.hideProgress();
            }

            @Override
            public void onErrors(List<ErrorItem> list) {
                PersonalDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Server errors show only the first item's message as a short toast, using the
                // captured context rather than the view.
                Toast.makeText(context, list.get(0).message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * No field validation happens here; every value goes into the request as given, with tin sent
     * in the gstin field.
     */
    public void registerSeller(Context context, String sellerType, String category, String tin, String firmName, String pincode) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        SellerRegistrationRequest request = new SellerRegistrationRequest();
        request.category = category;
        request.sellerType = sellerType;
        request.firmName = firmName;
        request.gstin = tin;
        request.pincode = pincode;
        RegistrationApi.sellerRegistration(context, request, new ResponseCallback<SellerRegistrationResponse>(context) {

            @Override
            public void onSuccess(final SellerRegistrationResponse sellerRegistrationResponse) {
                SellerDetailsView view = getView();
                if (view == null) {
                    return;
                }
                // The whole response object is passed to the view, not an extracted field.
                view.showResult(sellerRegistrationResponse);
            }

            @Override
            public void onFailure(String message) {
                SellerDetailsView view = getView();
                if (view == null) {
                    return;
                }
                // Both failure kinds go to showRequestError, and neither path hides progress,
                // since registerSeller never shows it.
                view.showRequestError(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                SellerDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.showRequestError(errors.get(0).message);
            }
        });
    }

    public void signUpWithSocial(Context context, String userName, String mobileNumber, String email, String password, String
            socialProvider, String socialToken) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        if (!validateInputs(context, userName, mobileNumber, email, password)) {
            return;
        }
        RegisterRequest request = new RegisterRequest();
        request.fullName = userName;
        request.mobile = mobileNumber;
        request.username = email;
        request.password = password;
        // The social provider and its access token travel in a separate map next to the request,
        // under the keys accessToken and provider, through a second register overload; everything
        // else matches signUp.
        Map<String, String> socialInfo = new HashMap<>();
        socialInfo.put("accessToken", socialToken);
        socialInfo.put("provider", socialProvider);
        RegistrationApi.register(context, socialInfo, request, new ResponseCallback<RegisterResponse>(context) {
            @Override
            public void onSuccess(RegisterResponse response) {
                PersonalDetailsView view = getView();
                if (view == null) {
                    return;
                }
                AppPreferences.getInstance(context).setMobile(mobileNumber);
                view.onOtpSent("OTP Recived");
            }

            @Override
            public void onFailure(String message) {
                PersonalDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
            }

            @Override
            public void onErrors(List<ErrorItem> list) {
                PersonalDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                Toast.makeText(context, list.get(0).message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadSupplierTypes(Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        // Progress is shown before the request, and each of the three callbacks hides it again if
        // the view is still attached.
        SellerDetailsView sellerDetailsView = getView();
        if (sellerDetailsView != null) {
            sellerDetailsView.showProgress();
        }
        RegistrationApi.getSupplierType(context, new ResponseCallback<SupplierTypeResponse>(context) {

            @Override
            public void onSuccess(SupplierTypeResponse sellerTypeResponse) {
                SellerDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showSupplierTypes(sellerTypeResponse.response.data.supplierType);
            }

            @Override
            public void onFailure(String message) {
                SellerDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showRequestError(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                SellerDetailsView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showRequestError(errors.get(0).message);
            }
        });
    }

    /**
     * Checks the sign-up fields in order and shows the first error on the view.
     */
    private boolean validateInputs(Context context, String name, String mobile, String email, String password) {
        // Checks run in the order name, mobile, email, password, and each failed check returns
        // false at once, so only one error shows per attempt. For example, with both name and
        // mobile empty, only showNameError is called.
        PersonalDetailsView view = getView();
        // A null name, or a name of only spaces that trims to empty, is rejected like a missing
        // name.
        if (name == null || TextUtils.isEmpty(name.trim())) {
            view.showNameError(context.getString(R.string.error_reg_fName));
            return false;
        }
        if (TextUtils.isEmpty(mobile)) {
            view.showMobileError(context.getString(R.string.error_reg_mobile));
            return false;
        }
        // The mobile number must not start with 0 and must be at least ten characters long:
        // 0987654321 fails on the leading zero, 98765 fails on its length of 5, and 9876543210
        // passes. No upper length limit or digits-only check is made here.
        if (isLocalNumber(mobile) || mobile.length() < 10) {
            view.showMobileError(context.getString(R.string.valid_mob_number));
            return false;
        }
        if (TextUtils.isEmpty(email)) {
            view.showEmailError(context.getString(R.string.error_reg_email));
            return false;
        }
        if (!UserSession.isValidEmail(email)) {
            view.showEmailError(context.getString(R.string.error_invalid_email));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            view.showPasswordError(context.getString(R.string.error_reg_password));
            return false;
        }
        // The password needs at least three characters: "ab" (length 2) fails and "abc" passes.
        if (password.length() < 3) {
            view.showPasswordError(context.getString(R.string.password_min_error));
            return false;
        }
        return true;
    }

    /**
     * Any number starting with 0 counts as local, and validateInputs rejects it.
     */
    private boolean isLocalNumber(String mobileNumber) {
        return mobileNumber.startsWith("0");
    }
}
