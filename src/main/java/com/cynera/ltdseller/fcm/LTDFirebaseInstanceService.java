/*
 * Keeps the Firebase instance token in sync after a refresh: `onTokenRefresh` reads the new token,
 * stores it in `AppPreferences`, asks the server to save the device token, and then hands it to
 * CleverTap. The server call is made only when a network is available, and its callbacks only log.
 */
package com.cynera.ltdseller.fcm;

import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.cynera.ltdseller.common.analytics.ConfigManager;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.util.NetworkUtils;

public class LTDFirebaseInstanceService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token is stored before the server call and the CleverTap push, so it is kept locally
        // even when the network is down.
        AppPreferences.getInstance(this).setFcmId(refreshedToken);
        registerToken(refreshedToken);
        // Notify CleverTap about updated token
        try {
            // A CleverTap metadata or permissions exception is swallowed, so a missing CleverTap
            // setup never breaks token refresh.
            final CleverTapAPI instance = CleverTapAPI.getInstance(getApplicationContext());
            instance.data.pushFcmRegistrationId(refreshedToken, true);
        } catch (com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException | com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied e) {
            //no-op
        }
    }

    private void registerToken(String refreshedToken) {
        // Without a network the server registration is skipped for this refresh, and nothing
        // retries it from this method.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        ConfigManager.getInstance().saveDeviceToken(this, new ResponseCallback<BaseResponse>(this) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                Log.d("Token Added", "");
            }

            @Override
            public void onFailure(String error) {
                Log.d("Token invalid", "Invalid token");
            }
        });
    }
}
