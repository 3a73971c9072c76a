/*
 * Stand-in for the CleverTap Android SDK 3.x CleverTapMetaDataNotFoundException, which is not served
 * here. Written from this app's callers (CleverTapManager, LTDFirebaseInstanceService), which catch
 * it around CleverTapAPI.getInstance; the stand-in never throws it.
 */
package com.clevertap.android.sdk.exceptions;

/**
 * Thrown when the CleverTap account metadata is missing from the manifest.
 */
public class CleverTapMetaDataNotFoundException extends Exception {
}
