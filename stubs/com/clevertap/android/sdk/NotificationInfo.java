/*
 * Stand-in for the CleverTap Android SDK 3.x NotificationInfo, which is not served here. Written
 * from this app's callers (LTDFirebaseMessagingService): only the fromCleverTap flag, set by
 * CleverTapAPI.getNotificationInfo.
 */
package com.clevertap.android.sdk;

/**
 * Whether a push payload came from CleverTap.
 */
public class NotificationInfo {

    /**
     * This stub has no shouldRender flag, though the SDK's NotificationInfo carries one beside
     * fromCleverTap.
     */
    public final boolean fromCleverTap;

    NotificationInfo(boolean fromCleverTap) {
        this.fromCleverTap = fromCleverTap;
    }
}
