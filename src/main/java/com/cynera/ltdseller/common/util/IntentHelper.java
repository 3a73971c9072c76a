/*
 * Small static helpers that format money amounts, check location permissions and start system
 * activities for email, dialing the support number and opening links.
 */
package com.cynera.ltdseller.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.cynera.ltdseller.common.analytics.ConfigManager;

import java.text.DecimalFormat;

public class IntentHelper {

    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static String formatAmount(double amount) {
        // Groups digits by thousands and keeps at most two fraction digits, dropping trailing
        // zeros: 1234567.5 gives 1,234,567.5 and 12.0 gives 12, with separators taken from the
        // default locale.
        DecimalFormat format = new DecimalFormat("#,###,###.##");
        return format.format(amount);
    }

    public static void sendEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    public static boolean hasLocationPermission(Context context) {
        // Returns true only when both coarse and fine location are granted.
        for (String permission : locationPermissions) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    public static void callSupport(Context context) {
        String phoneNo = ConfigManager.getSupportPhoneNo();
        // Does nothing when there is no context or no support number is configured.
        if (context != null && !TextUtils.isEmpty(phoneNo)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNo, null));
            context.startActivity(intent);
        }
    }

    public static void openUrl(Context context, String url) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        // Any string is parsed, and startActivity throws ActivityNotFoundException if no app can
        // handle the resulting address.
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }
}
