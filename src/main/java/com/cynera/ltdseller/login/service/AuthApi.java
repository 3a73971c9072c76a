/*
 * Static wrappers that turn each auth request into an asynchronous call. Each one resolves its
 * endpoint from a string resource through UrlUtils.buildUrl and hands the body to the shared
 * ApiClient service. It then enqueues the call with the caller's ResponseCallback, so results
 * arrive later through that callback. Four of the six attach headers from
 * UrlUtils.getRequestParams; social login sends none, and password change sends BaseApi's
 * getHeaders.
 */
package com.cynera.ltdseller.login.service;

import android.content.Context;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.BaseApi;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.login.model.ChangePasswordRequest;
import com.cynera.ltdseller.login.model.ChangePasswordResponse;
import com.cynera.ltdseller.login.model.LoginRequest;
import com.cynera.ltdseller.login.model.LoginResponse;
import com.cynera.ltdseller.login.model.ResetPasswordRequest;
import com.cynera.ltdseller.login.model.ResetPasswordResponse;
import com.cynera.ltdseller.login.model.SendOtpRequest;
import com.cynera.ltdseller.login.model.SendOtpResponse;
import com.cynera.ltdseller.login.model.VerifyOtpRequest;
import com.cynera.ltdseller.login.model.VerifyOtpResponse;
import com.cynera.ltdseller.registration.model.SocialLoginRequest;

import java.util.Map;

/**
 * Auth related API calls to the backend
 */
public class AuthApi extends BaseApi {
    public static void login(Context context, LoginRequest request, ResponseCallback<LoginResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_login));

        Map<String, String> headers = UrlUtils.getRequestParams(context);
        ApiClient.getInstance().getApiService().login(url, request, headers).enqueue(callback);
    }

    /**
     * Passes only the url and the body, with no header map.
     */
    public static void socialLogin(Context context, SocialLoginRequest request, ResponseCallback<LoginResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_social_login));
        ApiClient.getInstance().getApiService().socialLogin(url, request).enqueue(callback);
    }

    public static void sendOtp(Context context, SendOtpRequest request, ResponseCallback<SendOtpResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_send_otp));

        Map<String, String> headers = UrlUtils.getRequestParams(context);
        ApiClient.getInstance().getApiService().sendOtp(url, request, headers).enqueue(callback);
    }

    /**
     * The callback receives a VerifyOtpResponse whose payload holds otpId and auth.
     */
    public static void verifyOtp(Context context, VerifyOtpRequest request, ResponseCallback<VerifyOtpResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_verify_otp));

        Map<String, String> headers = UrlUtils.getRequestParams(context);
        ApiClient.getInstance().getApiService().verifyOtp(url, request, headers).enqueue(callback);
    }

    public static void resetPassword(Context context, ResetPasswordRequest request, ResponseCallback<ResetPasswordResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_resetPassword));

        Map<String, String> headers = UrlUtils.getRequestParams(context);
        ApiClient.getInstance().getApiService().resetPassword(url, request, headers).enqueue(callback);
    }

    public static void changePassword(Context context, ChangePasswordRequest request, ResponseCallback<ChangePasswordResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_changepassword));
        Map<String, String> headers = UrlUtils.getRequestParams(context);
        ApiClient.getInstance().getApiService().changePassword(url, request, getHeaders()).enqueue(callback);
    }
}
