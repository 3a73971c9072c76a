/*
 * Stand-in for the CleverTap Android SDK 3.x (com.clevertap.android:clevertap-android-sdk), which is
 * not served here (only 4.x is, with another API). Written from this app's callers
 * (CleverTapManager, LTDFirebaseMessagingService, LTDFirebaseInstanceService): getInstance(Context),
 * the event and data handlers, onUserLogin(Map), getNotificationInfo(Bundle) and
 * createNotification(Context, Bundle). It sends nothing anywhere: events, profile updates, the push
 * token and the notification payloads it is given are kept in memory, so a run can read what was
 * recorded through the getRecorded... methods.
 */
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The analytics service: one shared instance that records what the app reports to it.
 */
public class CleverTapAPI {

    /**
     * Payload key that marks a push message as sent through CleverTap.
     */
    private static final String PUSH_MARKER_KEY = "wzrk_pn";

    private static CleverTapAPI sInstance;

    private final List<Map.Entry<String, Map<String, Object>>> mEvents =
            Collections.synchronizedList(new ArrayList<Map.Entry<String, Map<String, Object>>>());
    private final List<Map<String, Object>> mProfiles =
            Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    private final List<Bundle> mNotifications = Collections.synchronizedList(new ArrayList<Bundle>());
    private volatile String mFcmToken;

    public final EventHandler event = new EventHandler(this);
    public final DataHandler data = new DataHandler(this);

    private CleverTapAPI() {
    }

    /**
     * The shared instance. The stand-in needs no account metadata or permissions, so it never
     * throws the exceptions it declares.
     */
    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        // The context is ignored here, while the SDK uses it to read the account id and token from
        // the app's manifest.
        if (sInstance == null) {
            sInstance = new CleverTapAPI();
        }
        return sInstance;
    }

    /**
     * Tells whether a push payload is CleverTap's: only when it carries CleverTap's marker key.
     */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        return new NotificationInfo(extras != null && extras.containsKey(PUSH_MARKER_KEY));
    }

    /**
     * Takes a CleverTap push payload to show; the stand-in keeps it instead of posting a
     * notification.
     */
    public static void createNotification(Context context, Bundle extras) {
        try {
            getInstance(context).mNotifications.add(new Bundle(extras));
        } catch (CleverTapMetaDataNotFoundException | CleverTapPermissionsNotSatisfied e) {
            // not thrown by the stand-in
        }
    }

    /**
     * Records the profile of the user who has just logged in.
     */
    public void onUserLogin(Map<String, Object> profile) {
        mProfiles.add(new HashMap<>(profile));
    }

    void recordEvent(String name, Map<String, Object> properties) {
        Map<String, Object> copy = properties == null ? null : new HashMap<>(properties);
        mEvents.add(new AbstractMap.SimpleImmutableEntry<>(name, copy));
    }

    void recordFcmToken(String token) {
        mFcmToken = token;
    }

    /**
     * For a test or the start harness: the events pushed so far, in order, each with its
     * properties (null for an event pushed without any).
     */
    public List<Map.Entry<String, Map<String, Object>>> getRecordedEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    /**
     * For a test or the start harness: the profiles given through onUserLogin, in order.
     */
    public List<Map<String, Object>> getRecordedProfiles() {
        synchronized (mProfiles) {
            return new ArrayList<>(mProfiles);
        }
    }

    /**
     * For a test or the start harness: the last push token registered, or null.
     */
    public String getRecordedFcmToken() {
        return mFcmToken;
    }

    /**
     * For a test or the start harness: the CleverTap payloads handed to createNotification.
     */
    public List<Bundle> getRecordedNotifications() {
        synchronized (mNotifications) {
            return new ArrayList<>(mNotifications);
        }
    }
}
