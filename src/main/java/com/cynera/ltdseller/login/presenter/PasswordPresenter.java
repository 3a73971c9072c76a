/*
 * Validates and sends password changes and OTP-based resets through AuthApi, and reports the
 * outcome to a ChangePasswordView. Each method runs its checks in a fixed order and stops at the
 * first failure, each with its own string resource, so only one message shows at a time. A reset
 * takes the mobile from AppPreferences, where an OTP request or a login stored it.
 */
package com.cynera.ltdseller.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.login.model.ChangePasswordRequest;
import com.cynera.ltdseller.login.model.ChangePasswordResponse;
import com.cynera.ltdseller.login.model.ResetPasswordRequest;
import com.cynera.ltdseller.login.model.ResetPasswordResponse;
import com.cynera.ltdseller.login.service.AuthApi;
import com.cynera.ltdseller.login.view.ChangePasswordView;

import java.util.List;

/**
 * Presenter class for change password operations.
 */
public class PasswordPresenter extends BasePresenter {
    /**
     * The view is expected to be a ChangePasswordView; the callbacks read it back as one.
     */
    public PasswordPresenter(BaseView view) {
        super(view);
    }

    /**
     * The non-short-circuit | evaluates both checks; the result is true only when neither string
     * is null or empty.
     */
    private boolean areNonEmpty(String str1, String str2) {
        return !(TextUtils.isEmpty(str1) | TextUtils.isEmpty(str2));
    }

    /**
     * Checks run in order: network, old password present, new and confirm present, new equals
     * confirm, new differs from old. For example, old "abcd" with new and confirm "abcd" passes
     * the first four checks and stops with error_password_cannot_old.
     */
    public void changePassword(final Context context, String currentPassword, String newPassword, String confirmPassword) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            handleResponse(context.getString(R.string.error_old_password));
            return;
        }
        if (!areNonEmpty(newPassword, confirmPassword)) {
            handleResponse(context.getString(R.string.error_reg_password));
            return;
        }

        // contentEquals compares characters exactly, so case and spaces count: "Pass" does not
        // match "pass".
        if (!newPassword.contentEquals(confirmPassword)) {
            handleResponse(context.getString(R.string.error_password_dont_match));
            return;
        }

        if (newPassword.contentEquals(currentPassword)) {
            handleResponse(context.getString(R.string.error_password_cannot_old));
            return;
        }

        ChangePasswordRequest request = new ChangePasswordRequest();

        request.newPassword = newPassword;
        request.oldPassword = currentPassword;

        AuthApi.changePassword(context, request, new ResponseCallback<ChangePasswordResponse>(context) {
            @Override
            public void onSuccess(ChangePasswordResponse response) {
                ChangePasswordView changePasswordView = getView();
                if (changePasswordView == null) {
                    return;
                }
                if (context != null) {
                    // Analytics reads the user id and mobile that were saved in preferences, for
                    // example at login.
                    AnalyticsEvents.trackChangePassword(AppPreferences.getInstance(context).getUserId(), AppPreferences.getInstance(context).getMobile());
                }
                changePasswordView.onPasswordChanged();
                changePasswordView.hideProgress();
            }

            @Override
            public void onFailure(String message) {
                // Failure text goes straight to handleResponse; server errors use the first
                // ErrorItem, so that list must not be empty.
                handleResponse(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                handleResponse(errors.get(0).message);
            }
        });
    }

    /**
     * Checks run in order: network, both fields present, fields equal, then a length of at least
     * 4. For example, "abc"/"abc" passes the match check and stops at error_password_min_limit,
     * while "abcd"/"abcd" is sent.
     */
    public void resetPassword(Context context, String password, String confirmPassword, String otpId) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        if (!areNonEmpty(password, confirmPassword)) {
            handleResponse(context.getString(R.string.error_reg_password));
            return;
        }

        if (!password.contentEquals(confirmPassword)) {
            handleResponse(context.getString(R.string.error_password_dont_match));
            return;
        }

        if (password.length() < 4 || confirmPassword.length() < 4) {
            handleResponse(context.getString(R.string.error_password_min_limit));
            return;
        }
        ResetPasswordRequest request = new ResetPasswordRequest();
        request.newPassword = password;
        request.confirmPassword = confirmPassword;
        // The mobile is whatever value was last stored in preferences, not a value passed in.
        request.mobile = AppPreferences.getInstance(context).getMobile();
        request.otpId = otpId;

        AuthApi.resetPassword(context, request, new ResponseCallback<ResetPasswordResponse>(context) {
            @Override
            public void onSuccess(ResetPasswordResponse response) {
                ChangePasswordView changePasswordView = getView();
                if (changePasswordView == null) {
                    return;
                }
                changePasswordView.hideProgress();
                changePasswordView.onPasswordResetDone();
            }

            @Override
            public void onFailure(String errors) {
                ChangePasswordView changePasswordView = getView();
                if (changePasswordView == null) {
                    return;
                }
                changePasswordView.hideProgress();
                changePasswordView.onPasswordChangeFailed();
            }
        });
    }

}
