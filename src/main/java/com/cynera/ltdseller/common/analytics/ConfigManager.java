/*
 * Keeps one lazily built holder for the remote app configuration and exposes it through static
 * getters, which return a default base URL or null until a fetch succeeds. fetchConfig allows one
 * request at a time: configCall marks a request in flight and pendingCallbacks collects every
 * caller waiting on it. When the request ends, the in-flight mark is cleared, a parsed config
 * replaces the old one, and all queued callbacks get the same outcome. The class also posts the
 * device's Firebase messaging token to the backend.
 */
package com.cynera.ltdseller.common.analytics;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.model.AppConfig;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.LTDSellerApplication;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.login.model.UserProfile;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigManager
{
    private static ConfigManager instance;
    /**
     * Last configuration parsed successfully; never reset to null once set, since updateConfig
     * ignores null.
     */
    private AppConfig config;

    /**
     * Non-null only while a config request is in flight; cleared at the start of both completion
     * paths.
     */
    Call<AppConfig> configCall = null;
    /**
     * Callbacks waiting for the in-flight request; set to null when they are notified and
     * recreated on the next fetch.
     */
    List<ResponseCallback<AppConfig>> pendingCallbacks = null;

    /**
     * Construction immediately starts a forced fetch with the application context and no callback.
     */
    private ConfigManager()
    {
        loadConfig(LTDSellerApplication.getInstance(), null, true);
    }

    public static ConfigManager getInstance()
    {
        if (instance == null)
        {
            instance = new ConfigManager();
        }

        return instance;
    }

    private void updateConfig(AppConfig config)
    {
        if (config == null) return;

        this.config = config;
    }

    public static String getBaseUrl()
    {
        if (getInstance().config != null)
            return getInstance().config.baseUrl;

        // Both sides of the comparison are fixed literals, so it is false and the second URL is
        // returned.
        return "production".equalsIgnoreCase("staging") ? "https://pqa.marketplace.example" : "https://partners.marketplace.example";
    }

    public static String getSupportPhoneNo()
    {
        if (getInstance().config != null)
            return getInstance().config.supportPhoneNo;

        return null;
    }

    public static String getSupportEmail()
    {
        if (getInstance().config != null)
            return getInstance().config.supportEmail;

        return null;
    }

    public static String getTermsConditionsUrl()
    {
        if (getInstance().config != null)
            return getInstance().config.termsConditionsUrl;

        return null;
    }

    /**
     * Example: screens A and B call this while nothing runs; A is queued and starts the request, B
     * is queued and returns at the in-flight check, and on success A then B get onSuccess. A null
     * callback starts or joins a request without being queued.
     */
    public void fetchConfig(final Context context, final ResponseCallback<AppConfig> callback)
    {
        if (pendingCallbacks == null)
            pendingCallbacks = new ArrayList<>();

        if (callback != null)
            pendingCallbacks.add(callback);

        // A request is already running; the callback is notified when it completes
        if (configCall != null)
            return;

        synchronized(pendingCallbacks)
        {
            String configUrl = "production".equalsIgnoreCase("staging")
                    ? "https://config.marketplace.example/mobile/staging/config/config.json"
                    : "https://config.marketplace.example/mobile/production/config/config-prod.json";
            // Assigning configCall before enqueue makes later calls see a request in flight and
            // only queue their callbacks.
            configCall = ApiClient.getInstance().getApiService().getConfig(configUrl);
            configCall.enqueue(new Callback<AppConfig>()
            {
                private void notifyFailure(String message){
                    notifyCallbacks(false, message);
                }

                // Every callback gets the same outcome; the queue is dropped first, so a later fetch,
                // also one from a callback, starts fresh.
                private void notifyCallbacks(boolean success, String message){
                    if (pendingCallbacks == null || pendingCallbacks.isEmpty()) return;
                    List<ResponseCallback<AppConfig>> callbacks = pendingCallbacks;
                    pendingCallbacks = null;
                    for (ResponseCallback<AppConfig> cb: callbacks ) {
                        if (cb == null) continue;
                        // config here is the outer ConfigManager field, already replaced by
                        // updateConfig before a success is reported.
                        if (success) cb.onSuccess(config); else cb.onFailure(message);
                    }
                }

                @Override
                public void onResponse(Call<AppConfig> call, Response<AppConfig> response)
                {
                    // Cleared before notifying so a callback that fetches again starts a new
                    // request instead of returning early.
                    configCall = null;
                    String errorMessage;

                    if (response.isSuccessful())
                    {
                        AppConfig appConfig = response.body();
                        if (appConfig != null)
                        {
                            AppPreferences.getInstance(context).saveTimestamp();

                            updateConfig(appConfig);
                            notifyCallbacks(true, null);
                            return;
                        }
                        else
                        {
                            errorMessage = (context == null) ? "" : context.getResources().getString(R.string.data_not_available);
                        }
                    }
                    else
                    {
                        errorMessage = (context == null) ? "" : context.getResources().getString(R.string.data_not_available);
                    }

                    notifyFailure(errorMessage);
                }

                @Override
                public void onFailure(Call<AppConfig> call, Throwable t)
                {
                    configCall = null;
                    notifyFailure(t.getMessage());
                }
            });
        }
    }

    /**
     * force is unboxed, so it must not be null. Without force and with a cached config, the
     * callback is called at once and synchronously, so it must be non-null on that path.
     */
    public void loadConfig(Context context, ResponseCallback<AppConfig> callback, Boolean force)
    {
        if (force || this.config == null)
        {
            fetchConfig(context, callback);
        }
        else
        {
            callback.onSuccess(this.config);
        }
    }

    /**
     * Posts the current Firebase token as deviceToken, plus the mobile number from the stored user
     * JSON when the session reports the main screen, to the URL built from the
     * api_save_device_token resource; the result reaches the callback through ResponseCallback's
     * handling.
     */
    public void saveDeviceToken(final Context context, final ResponseCallback<BaseResponse> callback)
    {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_save_device_token));
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("deviceToken", getFcmToken());
        Log.d("Config Manager", "FCM Token obtained");
        if(UserSession.getInstance().isOnMainScreen())
        {
            requestParams.put("mobile", new Gson().fromJson(
                    AppPreferences.getInstance(context).getUserInfo(),
                    UserProfile.class).mobile);
        }
        ApiClient.getInstance().getApiService().post(url, requestParams).enqueue(callback);
    }

    public String getFcmToken()
    {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
