/*
 * Stand-in for the CleverTap Android SDK 3.x data handler (CleverTapAPI.data), which is not served
 * here. Written from this app's callers (LTDFirebaseInstanceService): pushFcmRegistrationId. The
 * token is kept by the owning CleverTapAPI stand-in; nothing is sent.
 */
package com.clevertap.android.sdk;

/**
 * Takes the device's push token.
 */
public class DataHandler {

    private final CleverTapAPI mApi;

    DataHandler(CleverTapAPI api) {
        mApi = api;
    }

    /**
     * Records the token when register is true, forgets it when false.
     */
    public void pushFcmRegistrationId(String fcmId, boolean register) {
        mApi.recordFcmToken(register ? fcmId : null);
    }
}
