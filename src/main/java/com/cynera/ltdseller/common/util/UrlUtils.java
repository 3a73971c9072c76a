package com.cynera.ltdseller.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cynera.ltdseller.common.analytics.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds request URLs on the configured API base and the headers every request carries.
 */
public class UrlUtils {

    /**
     * Joins the API base from ConfigManager and an endpoint path with exactly one slash.
     */
    public static String buildUrl(String path) {
        String baseUrl = ConfigManager.getBaseUrl();
        // One trailing slash is stripped, so the join never doubles it. A base of "x/api/" with
        // "orders" or "/orders" both give "x/api/orders".
        if (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        return path.startsWith("/") ? baseUrl + path : baseUrl + "/" + path;
    }

    /**
     * The app version and platform headers (the names ApiClient declares), without the token.
     */
    public static Map<String, String> getRequestParams(Context context) {
        Map<String, String> params = new HashMap<>();
        int versionCode = 0;
        try {
            // versionCode is the integer build number, sent as a string: 42 becomes "42".
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; 0 is only a fallback.
        }
        params.put("version", String.valueOf(versionCode));
        // The platform value is fixed for every request from this app.
        params.put("platform", "android");
        return params;
    }
}
