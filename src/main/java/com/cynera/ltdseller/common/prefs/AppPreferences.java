/*
 * Keeps the seller's session and profile values in one private SharedPreferences file named after
 * the package, through a lazily created singleton. Every setter writes through one shared editor.
 * Most setters use apply, which returns before the disk write, while setBoolean uses commit and
 * waits for it. String getters return an empty string when nothing was stored, and isRememberUser
 * returns true in that case. isOutdated combines the remember flag with the stored run version.
 */
package com.cynera.ltdseller.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String P_FCM_ID                    = "fcmId";
   private static final String KEY_LANGUAGE                = "language";
    /**
     * Holds the last run version read by getLastRunVersion.
     */
    private static final String KEY_LAST_RUN_VERSION = "lrv";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_AUTO_LOGIN = "ru";
    private static final String KEY_LAST_USER_NAME = "last_user_name";
    private static final String KEY_USER_NAME = "user_full_name";
    private static final String KEY_USER_LOCATION = "user_location";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_IS_RELAUNCH = "is_relaunch";
    private static final String KEY_PROFILE_URL = "profile_url";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_CATALOG = "catalog";
    private static final String KEY_TIMESTAMP               = "ts";
    private static final String KEY_PAGE_KEY                = "page_key";

    /**
     * Created on the first getInstance call and reused afterwards, whatever context later calls
     * pass.
     */
    private static AppPreferences instance;

    private SharedPreferences preferences;
    /**
     * One editor taken at construction is reused by every setter, and each setter applies or
     * commits its own change right away.
     */
    private SharedPreferences.Editor editor;

    private AppPreferences(Context context) {
        // Uses the application context, so the stored instance references no activity; the file is
        // named by the package name and opened in private mode.
        preferences = context.getApplicationContext().getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null)
            instance = new AppPreferences(context);
        return instance;
    }

    public String getToken() {

        return preferences.getString(KEY_TOKEN, "");
    }

    public void setLastRunVersion(int version) {
        editor.putInt(KEY_LAST_RUN_VERSION, version).apply();
    }

    public void setToken(String token) {
        editor.putString(KEY_TOKEN, token).apply();
    }

    public void setRelaunch(boolean flag) {
        editor.putBoolean(KEY_IS_RELAUNCH, flag).apply();
    }

    /**
     * Raw-key access: a key equal to one of the constants above reads and writes that same entry.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setFcmId(String id) {
        editor.putString(P_FCM_ID, id).apply();
    }

    public void setBoolean(String key, boolean value) {
        // Unlike the other setters, this commits synchronously, so the value is on disk when the
        // method returns.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setRememberUser(boolean flag) {
        editor.putBoolean(KEY_AUTO_LOGIN, flag).apply();
    }

    public boolean isRelaunch() {
        return preferences.getBoolean(KEY_IS_RELAUNCH, false);
    }

    /**
     * Returns true whenever the remember flag is set, which is also the default. Otherwise it
     * compares the stored version with target: with the flag false and 3 stored, target 5 gives
     * true and target 3 gives false.
     */
    public boolean isOutdated(int target) {
        boolean remember = isRememberUser();
        if (remember) return remember;
        int current = getLastRunVersion();
        return (current < target);
    }

    public String getUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        editor.putString(KEY_USER_ID, userId).apply();
    }

    public String getLastUserName() {
        return preferences.getString(KEY_LAST_USER_NAME, "");
    }

    public void setLastUserName(String name) {
        editor.putString(KEY_LAST_USER_NAME, name).apply();
    }

    public String getMobile() {
        return preferences.getString(KEY_MOBILE, "");
    }

    public void setMobile(String mobile) {
        editor.putString(KEY_MOBILE, mobile).apply();
    }

    public String getCatalog() {
        return preferences.getString(KEY_CATALOG, "");
    }

    public void setUserInfo(String userInfo) {
        editor.putString(KEY_USER_INFO, userInfo).apply();
    }
   public String getLanguage() { return preferences.getString(KEY_LANGUAGE, ""); }

    public void setUserFullName(String name) {
        editor.putString(KEY_USER_NAME, name).apply();
    }

    public String getUserInfo() {
        return preferences.getString(KEY_USER_INFO, "");
    }

    public void setProfileUrl(String url) {
        editor.putString(KEY_PROFILE_URL, url).apply();
    }

    public String getUserFullName() {
        return preferences.getString(KEY_USER_NAME, "");
    }

    public void setUserEmail(String email) {
        editor.putString(KEY_USER_EMAIL, email).apply();
    }

    public String getProfileUrl() {
        return preferences.getString(KEY_PROFILE_URL, "");
    }

    public void setPageKey(String key){
        editor.putString(KEY_PAGE_KEY, key).apply();
    }

    public void setUserLocation(String location) {
        editor.putString(KEY_USER_LOCATION, location).apply();
    }

    public boolean isRememberUser() {
        // Defaults to true when the flag was never written.
        return preferences.getBoolean(KEY_AUTO_LOGIN, true);
    }

    public int getLastRunVersion() {
        // Defaults to 1 when no version was stored, so any target above 1 counts as newer.
        return preferences.getInt(KEY_LAST_RUN_VERSION, 1);
    }

    public void saveTimestamp() {
   // Stores the current wall-clock time in milliseconds under the ts key.
   if (editor != null) {
            editor.putLong(KEY_TIMESTAMP, System.currentTimeMillis()).apply();
        }
    }

    public String getUserEmail() {
        return preferences.getString(KEY_USER_EMAIL, "");
    }

    public String getPageKey() {
        return preferences.getString(KEY_PAGE_KEY,"");
    }

    public String getUserLocation() {
        return preferences.getString(KEY_USER_LOCATION, "");
    }
}
