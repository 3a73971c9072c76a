/*
 * Sets up Google Sign-In for one activity and passes the signed-in account to a callback. The
 * constructor requests an ID token for the server client id plus the email. It also builds a
 * GoogleApiClient auto-managed by the activity. signIn stores the callback and starts the sign-in
 * screen from a fragment. The host passes the result to onActivityResult, which reports either
 * success with id, ID token, email and name, or failure.
 */
package com.cynera.ltdseller.login.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lockthedeal.seller.R;

/**
 * Helper class for Google login integration
 */
public class GoogleSignInHelper implements GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient apiClient;

    private GoogleSignInCallback callback;
    private Context context;
    /**
     * Cached helper, replaced whenever getInstance receives a different context.
     */
    private static GoogleSignInHelper instance;

    /**
     * The context is cast to FragmentActivity for auto-management, so any other kind of context
     * throws ClassCastException.
     */
    public GoogleSignInHelper(Context context) {
        this.context = context;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.google_server_client_id))
                .requestEmail()
                .build();
        apiClient = new GoogleApiClient.Builder(context)
                .enableAutoManage((FragmentActivity) context, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * One helper per activity: another activity gets a new one, with a client tied to itself.
     */
    public static GoogleSignInHelper getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new GoogleSignInHelper(context);
        }
        return instance;
    }

    /**
     * Connection failures are ignored; outcomes reach the caller only through onActivityResult.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    public interface GoogleSignInCallback {
        void onSignInSuccess(String userId, String accessToken, String email, String name);

        void onSignInFailure();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            // A successful result with no account returns without calling either callback method.
            if (account == null) {
                return;
            }
            String userId = account.getId();
            // The value passed on as accessToken is the ID token requested in the constructor.
            String accessToken = account.getIdToken();
            String name = account.getDisplayName();
            String email = account.getEmail();
            callback.onSignInSuccess(userId, accessToken, email, name);
            return;
        }
        callback.onSignInFailure();
    }

    public void signIn(Fragment fragment, GoogleSignInCallback googleSignInCallback) {
        this.callback = googleSignInCallback;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        // The fragment's onActivityResult sees 1001 as the request code for this flow.
        fragment.startActivityForResult(signInIntent, 1001);
    }


}
