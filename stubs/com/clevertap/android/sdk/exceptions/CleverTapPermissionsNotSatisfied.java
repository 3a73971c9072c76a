/*
 * Stand-in for the CleverTap Android SDK 3.x CleverTapPermissionsNotSatisfied, which is not served
 * here. Written from this app's callers (CleverTapManager, LTDFirebaseInstanceService), which catch
 * it around CleverTapAPI.getInstance; the stand-in never throws it.
 */
package com.clevertap.android.sdk.exceptions;

/**
 * Thrown when the permissions CleverTap needs are not declared.
 */
public class CleverTapPermissionsNotSatisfied extends Exception {
}
