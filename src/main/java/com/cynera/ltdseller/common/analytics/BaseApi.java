package com.cynera.ltdseller.common.analytics;

import android.text.TextUtils;

import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.LTDSellerApplication;
import com.cynera.ltdseller.common.util.UrlUtils;

import java.util.Map;

/**
 * Superclass of the *Api classes: gives them the headers an authenticated request sends.
 */
public class BaseApi {

    /**
     * The version and platform headers plus the stored token as a bearer Authorization header
     * (left out while no token is stored).
     */
    protected static Map<String, String> getHeaders() {
        // Needs the Application created: getInstance returns null until
        // LTDSellerApplication.onCreate has run.
        LTDSellerApplication application = LTDSellerApplication.getInstance();
        Map<String, String> headers = UrlUtils.getRequestParams(application);
        String token = AppPreferences.getInstance(application).getToken();
        // A null or empty token sends no Authorization header at all, not a bare "Bearer ".
        if (!TextUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }
}
