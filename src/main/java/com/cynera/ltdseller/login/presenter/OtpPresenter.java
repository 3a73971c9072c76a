/*
 * Verifies a typed OTP and resends one for an OtpView, reporting every problem through
 * handleResponse or handleNoResponse from BasePresenter. Both methods check the network first and
 * then check that the needed input is non-empty, returning before any request when either check
 * fails. verifyOtp sends the OTP and mobile, and on success stores the returned auth value before
 * telling the view. resendOtp reads the saved mobile or username from AppPreferences, sends it in
 * one of two request fields, and on success writes back the mobile the server returns.
 */
package com.cynera.ltdseller.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.login.model.SendOtpRequest;
import com.cynera.ltdseller.login.model.SendOtpResponse;
import com.cynera.ltdseller.login.model.VerifyOtpRequest;
import com.cynera.ltdseller.login.model.VerifyOtpResponse;
import com.cynera.ltdseller.login.service.AuthApi;
import com.cynera.ltdseller.login.view.OtpView;

import java.util.List;

public class OtpPresenter extends BasePresenter{

    public OtpPresenter(OtpView view) {
        super(view);

    }
    private boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
    /**
     * The mobile argument is not checked; only an empty or null OTP is rejected here, with the
     * enter-OTP message.
     */
    public void verifyOtp(final Context context, String otpInfo, String mobile) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        if (!isNotEmpty(otpInfo)) {
            handleResponse(context.getString(R.string.error_enterOTP));
            return;
        }
        VerifyOtpRequest request = new VerifyOtpRequest();
        request.otp = otpInfo;
        request.mobile = mobile;
        AuthApi.verifyOtp(context, request, new ResponseCallback<VerifyOtpResponse>(context) {
            @Override
            public void onSuccess(VerifyOtpResponse response) {
                // A null view means it has gone, so the result is dropped.
                OtpView view = getView();
                if(view==null) return;
                // The same auth value becomes both the saved token in AppPreferences and the store
                // id in UserSession.
                String token = response.response.data.auth;
                AppPreferences.getInstance(context).setToken(token);
                UserSession.getInstance().setStoreId(token);
                view.onOtpVerified(response.response);
            }

            @Override
            public void onFailure(String error) {
                // The server's error text is not shown; the user sees the fixed invalid-OTP
                // message.
                handleResponse(context.getString(R.string.error_invalidOTP));
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                // Only the first error's message reaches the user.
                handleResponse(errors.get(0).message);
            }
        });


    }
    public void resendOtp(final Context context) {
        // Read before the network check, from the value saved by an earlier step or a previous
        // resend.
        String username = AppPreferences.getInstance(context).getMobile();
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        if (!isNotEmpty(username)) {
            handleResponse(context.getString(R.string.error_username_enter));
            return;
        }
        SendOtpRequest request = new SendOtpRequest();
        try {
            // Parsing serves only as a digits test: "9876543210" parses and goes into the mobile
            // field, while "seller01" throws and goes into the username field; a number too long
            // for a long, such as 20 digits, also throws and is sent as a username.
            Long.parseLong(username);
            request.mobile = username;
        } catch (NumberFormatException e) {
            request.username = username;
        }
        AuthApi.sendOtp(context, request, new ResponseCallback<SendOtpResponse>(context) {
            @Override
            public void onSuccess(SendOtpResponse response) {
                // Saved before the view check, so the mobile from the server is stored even if the
                // screen has gone.
                AppPreferences.getInstance(context).setMobile(response.response.data.user.mobile);
                OtpView view = getView();
                if (view == null) {
                    return;
                }

                view.onOtpUsernameFound();
            }

            @Override
            public void onFailure(String error) {
                // The message is always shown, but onOtpFailed is sent only while the view still
                // exists.
                handleResponse(context.getString(R.string.error_username_invalid));
                OtpView view = getView();
                if (view == null) {
                    return;
                }

                view.onOtpFailed();
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                handleResponse(errors.get(0).message);
            }
        });
    }
}
