/*
 * Stand-in for Firebase Instance ID's FirebaseInstanceId (firebase-iid 17.x), which is not served
 * here. Written from this app's callers: getInstance() and getToken(). It registers with no push
 * service; the token is whatever a test or the start harness set with setToken (null until then,
 * as before a registration has finished).
 */
package com.google.firebase.iid;

/**
 * Holds the device's current push token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    private volatile String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /**
     * The current token, or null when none has been set.
     */
    public String getToken() {
        // Unlike Firebase, nothing here starts a registration, so the token stays null until
        // setToken is called.
        return mToken;
    }

    /**
     * For a test or the start harness: sets the token the host would have issued. Call
     * onTokenRefresh on the app's token service afterwards, as the host would.
     */
    public void setToken(String token) {
        mToken = token;
    }
}
