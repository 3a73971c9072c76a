/*
 * Validates login input and sends password or social login through AuthApi. On success it copies
 * the returned token and profile into AppPreferences, UserSession and analytics, then tells the
 * LoginView. Each public method first checks the network and reports problems through
 * BasePresenter's handleNoResponse or handleResponse. Both paths send a non-empty auth token to
 * handleLoginResponse. Callbacks arrive after the request returns, so each one fetches the view
 * again and checks it for null before using it.
 */
package com.cynera.ltdseller.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.analytics.ConfigManager;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.login.model.LoginRequest;
import com.cynera.ltdseller.login.model.LoginResponse;
import com.cynera.ltdseller.login.service.AuthApi;
import com.cynera.ltdseller.login.view.LoginView;
import com.cynera.ltdseller.registration.model.SocialLoginRequest;

import java.util.List;

/**
 * Presenter class to get Login operations.
 */
public class LoginPresenter extends BasePresenter {
    String tag = "Login Presenter";

    /**
     * Every callback reads the view back as a LoginView.
     */
    public LoginPresenter(LoginView view) {
        super(view);
    }

    /**
     * A non-empty auth token counts as success: the session is written, then onLoginSucceeded
     * runs. An empty or null token calls onLoginFailed and stores nothing.
     */
    private void handleLoginResponse(LoginResponse loginResponse, Context context) {
        LoginView loginView = getView();
        if (loginView == null) {
            return;
        }

        // A missing nested object (response, data, user or pageProfile) throws
        // NullPointerException, which becomes onLoginFailed. Writes made before the throw stay in
        // place; for example, a null pageProfile still leaves the token and user id saved.
        try {
            if (!TextUtils.isEmpty(loginResponse.response.data.authToken)) {
                AnalyticsEvents.trackLoginEmailPhone(loginResponse.response.data.user.username,
                        loginResponse.response.data.user.area,
                        loginResponse.response.data.user.mobile);
                AnalyticsEvents.trackUserProfile(loginResponse.response.data.user);
                AppPreferences.getInstance(context).setToken(loginResponse.response.data.authToken);
                AppPreferences.getInstance(context).setUserId(loginResponse.response.data.user.userId);
                // String concatenation turns a null part into the text "null": a first name with a
                // null last name is stored as "<first> null".
                AppPreferences.getInstance(context).setUserFullName(loginResponse.response.data.user.firstName + " "
                        + loginResponse.response.data.user.lastName);
                AppPreferences.getInstance(context).setProfileUrl(loginResponse.response.data.user.avatar);
                UserSession.getInstance().setLoginData(loginResponse.response.data);
                UserSession.getInstance().setStoreId(loginResponse.response.data.authToken);
                UserSession.getInstance().setCurrentPageName(loginResponse.response.data.pageProfile.pageKey);
                Gson gson = new Gson();
                // The user is stored as JSON with UserProfile's serialized names, so Gson can read
                // it back into the same type.
                String userInfo = gson.toJson(loginResponse.response.data.user);
                AppPreferences.getInstance(context).setUserInfo(userInfo);
                AppPreferences.getInstance(context).setMobile(loginResponse.response.data.user.mobile);
                AppPreferences.getInstance(context).setUserEmail(loginResponse.response.data.user.username);
                AppPreferences.getInstance(context).setPageKey(loginResponse.response.data.pageProfile.pageKey);
                // Stored as area,district,state with no spaces, for example "A,B,C"; null parts
                // appear as "null".
                AppPreferences.getInstance(context).setUserLocation(loginResponse.response.data.user.area + ","
                        + loginResponse.response.data.user.district + "," + loginResponse.response.data.user.state);
                // Both callbacks are empty, so device token registration never changes the login
                // outcome.
                ConfigManager.getInstance().saveDeviceToken(context, new ResponseCallback<BaseResponse>(context) {
                    @Override
                    public void onSuccess(BaseResponse response) {

                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
                loginView.onLoginSucceeded();
            } else {
                loginView.onLoginFailed();
            }
        } catch (NullPointerException e) {
            loginView.onLoginFailed();
        }
    }

    /**
     * True only when neither string is null or empty.
     */
    private boolean areNonEmpty(String str1, String str2) {
        return !(TextUtils.isEmpty(str1)) && !(TextUtils.isEmpty(str2));
    }

    /**
     * Checks run in order: network, then both fields filled, then the identifier's form, and only
     * then is the request sent.
     */
    public void login(final Context context, String email, String password) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        if (!areNonEmpty(email, password) && context != null) {
            handleResponse(context.getString(R.string.email_password_empty));
            return;
        }

        LoginRequest request = new LoginRequest();

        request.password = password;

        try {
            long mobile = Long.parseLong(email);
            request.mobile = email;
            if (!UserSession.isValidMobile(request.mobile)) {
                handleResponse(context.getString(R.string.mobile_not_valid));
                return;
            }
        } catch (NumberFormatException e) {
            request.username = email;
            if (!UserSession.isValidEmail(request.username)) {
                handleResponse(context.getString(R.string.email_not_valid));
                return;
            }
        }

        AuthApi.login(context, request, new ResponseCallback<LoginResponse>(context) {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                handleLoginResponse(loginResponse, context);
            }

            @Override
            public void onFailure(String error) {
                LoginView loginView = getView();
                if (loginView == null) {
                    return;
                }
                loginView.onLoginFailed();
                // A transport failure puts the view in its failed state and also shows a fixed
                // toast.
                Toast.makeText(context, "Something went wrong.\n Unable to connect to server", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                LoginView loginView = getView();
                if (loginView == null) {
                    return;
                }
                loginView.onLoginFailed();
                // Only the first ErrorItem's message is shown, and it is read at index 0, so the
                // list must not be empty.
                handleResponse(errors.get(0).message);
            }
        });
    }

    /**
     * Sends the provider name and its token without the field validation that login does.
     */
    public void socialLogin(final Context context, String provider, String accessToken) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        SocialLoginRequest request = new SocialLoginRequest();
        request.accessToken = accessToken;
        request.provider = provider;
        AuthApi.socialLogin(context, request, new ResponseCallback<LoginResponse>(context) {
            @Override
            public void onSuccess(LoginResponse response) {
                // An empty auth token still reports success here. Only the page key is saved, so
                // the view hears of a login while no token, user id or session is stored.
                if (TextUtils.isEmpty(response.response.data.authToken)) {
                    AppPreferences.getInstance(context).setPageKey(response.response.data.pageProfile.pageKey);
                    LoginView loginView = getView();
                    if (loginView == null) {
                        return;
                    }
                    loginView.onLoginSucceeded();
                } else {
                    handleLoginResponse(response, context);
                }
            }


            @Override
            public void onFailure(String error) {
                // A transport failure only hides the progress indicator, and no failure callback
                // reaches the view.
                LoginView loginView = getView();
                if (loginView != null) {
                    loginView.hideProgress();
                }
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                LoginView loginView = getView();
                if (loginView != null) {
                    loginView.hideProgress();
                }
                // The toast uses the context, so it appears even when the view is gone.
                Toast.makeText(context, errors.get(0).message, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
