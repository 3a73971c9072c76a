package com.cynera.ltdseller.common.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.cynera.ltdseller.common.prefs.AppPreferences;

/**
 * Runtime permission checks: tells a screen which step a permission is at (never asked, to be
 * explained, denied for good, granted) and shows the explaining and settings dialogs.
 */
public class PermissionHelper {

    /**
     * One of these is called by handlePermission, by the permission's state.
     */
    public interface PermissionCallback {
        /**
         * Not granted and never requested before: the screen asks now.
         */
        void onFirstRequest();

        /**
         * Denied once: the screen explains first, then asks again.
         */
        void onShowRationale();

        /**
         * The system will not show the request again; only the app settings page can grant it.
         */
        void onPermanentlyDenied();

        void onGranted();
    }

    /**
     * Below API 23 permissions are granted at install, so nothing is asked at runtime.
     */
    public boolean isRuntimePermissionSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Anything but PERMISSION_GRANTED counts as denied.
     */
    public boolean isPermissionDenied(FragmentActivity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A permission not granted counts as never asked until the first request is reported; after
     * that, the system's rationale flag tells a plain denial from "don't ask again".
     */
    public void handlePermission(FragmentActivity activity, String permission, PermissionCallback callback) {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        if (!isPermissionDenied(activity, permission)) {
            callback.onGranted();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            callback.onShowRationale();
        } else if (!preferences.getBoolean(permission, false)) {
            preferences.setBoolean(permission, true);
            callback.onFirstRequest();
        } else {
            callback.onPermanentlyDenied();
        }
    }

    /** Opens the system settings page of this app, where a denied permission can be granted. */
    public void openAppSettings(FragmentActivity activity) {
        // The "package" uri with this app's package name selects this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Explains why the permission is needed; OK calls the listener (which asks again). */
    public void showAllowDenyDialog(AppCompatActivity activity, String title, String message,
                                    DialogUtils.InputConfirmListener listener) {
        showConfirmDialog(activity, title, message, listener);
    }

    /** Says the permission is denied for good; OK calls the listener (which opens settings). */
    public void showAppSettingsDialog(AppCompatActivity activity, String title, String message,
                                      DialogUtils.InputConfirmListener listener) {
        showConfirmDialog(activity, title, message, listener);
    }

    private void showConfirmDialog(AppCompatActivity activity, String title, String message,
                                   final DialogUtils.InputConfirmListener listener) {
        // Cancel only closes the dialog. The listener hears of OK alone, always with null input.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        listener.onInputConfirmed(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
