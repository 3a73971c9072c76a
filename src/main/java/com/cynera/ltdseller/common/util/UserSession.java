package com.cynera.ltdseller.common.util;

import android.text.TextUtils;
import android.util.Patterns;

import com.cynera.ltdseller.login.model.AuthData;

/**
 * The in-memory session of the signed-in seller (store id, page the server sent, login data) and
 * the input rules that login and registration check before sending anything.
 */
public class UserSession {

    private static UserSession instance;

    private String storeId;
    private String currentPage;
    private AuthData loginData;

    /**
     * Created on first use. The session lives only in memory, so it starts empty again after the
     * process restarts.
     */
    public static UserSession getInstance() {
        if (instance == null) instance = new UserSession();
        return instance;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPageName(String pageName) {
        currentPage = pageName;
    }

    public void setLoginData(AuthData loginData) {
        this.loginData = loginData;
    }

    /**
     * True once the session's page is one the home screen shows (the pages login routes home on,
     * and the dashboard), i.e. the seller's data has been saved.
     */
    public boolean isOnMainScreen() {
        // The page names are compared exactly as the server sends them, spelling included. A null
        // page gives false.
        return "HOMEPAGE".equals(currentPage) || "VERFICATIONPENDING".equals(currentPage)
                || "STOREDETAIL".equals(currentPage) || "DASHBOARD".equals(currentPage);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A mobile number is ten digits and does not start with 0 (no trunk prefix).
     */
    public static boolean isValidMobile(String mobile) {
        // "9876543210" passes. "0987654321", "+919876543210", nine digits and numbers with spaces
        // all fail.
        return mobile != null && mobile.matches("[1-9][0-9]{9}");
    }
}
