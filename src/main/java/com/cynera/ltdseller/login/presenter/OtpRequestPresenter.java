/*
 * Starts the forgot-password flow. It checks the network and that an identifier was entered, then
 * sends that identifier to AuthApi.sendOtp as a mobile or a username. On success it saves the
 * returned mobile and tells the UsernameFoundView; errors go through BasePresenter's
 * handleResponse.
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
import com.cynera.ltdseller.login.model.SendOtpRequest;
import com.cynera.ltdseller.login.model.SendOtpResponse;
import com.cynera.ltdseller.login.service.AuthApi;
import com.cynera.ltdseller.login.view.UsernameFoundView;

import java.util.List;

/**
 * Presenter class to send OTP request
 */
public class OtpRequestPresenter extends BasePresenter {
    public OtpRequestPresenter(UsernameFoundView view) {
        super(view);
    }

    /**
     * True when the string is neither null nor empty.
     */
    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }


    public void requestOtp(final Context context, String username) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        if (!isNotEmpty(username)) {
            handleResponse(context.getString(R.string.error_username_enter));
            return;
        }

        SendOtpRequest request = new SendOtpRequest();
        // Input that parses as a long, such as "9876543210", goes in mobile, and anything else,
        // such as "seller01", goes in username. Unlike login, neither form is validated any
        // further.
        try {
            long mobile = Long.parseLong(username);
            request.mobile = username;
        } catch (NumberFormatException e) {
            request.username = username;
        }

        AuthApi.sendOtp(context, request, new ResponseCallback<SendOtpResponse>(context) {
            @Override
            public void onSuccess(SendOtpResponse response) {
                // The mobile is saved before the view check, so it is stored even if the screen is
                // gone. PasswordPresenter.resetPassword later reads it from preferences.
                AppPreferences.getInstance(context).setMobile(response.response.data.user.mobile);
                AnalyticsEvents.trackForgetPassword();
                UsernameFoundView usernameFoundView = getView();
                if (usernameFoundView == null) {
                    return;
                }
                usernameFoundView.onUsernameFound();
            }

            @Override
            public void onFailure(String error) {
                // A transport failure shows a fixed invalid-username message instead of the error
                // text.
                handleResponse(context.getString(R.string.error_username_invalid));
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                // Reads the first ErrorItem at index 0, so the list must not be empty.
                handleResponse(errors.get(0).message);
            }
        });
    }
}
