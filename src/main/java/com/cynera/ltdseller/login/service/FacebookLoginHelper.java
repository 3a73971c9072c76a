/*
 * Wraps Facebook SDK login in a singleton created on first use. Its constructor makes a
 * CallbackManager and registers a single login callback with LoginManager. signIn stores the
 * caller's callback and starts the permission request. The host must forward onActivityResult here
 * so the CallbackManager can deliver the result. On success a Graph "me" request fetches the
 * profile, and on completion the id, token, email and name go to the stored callback.
 */
package com.cynera.ltdseller.login.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for Facebook Login integration
 */
public class FacebookLoginHelper {

    private FacebookLoginCallback callback;
    private CallbackManager callbackManager;
    /**
     * Static, so the one CallbackManager and its registered callback serve every signIn for the
     * life of the process.
     */
    private static FacebookLoginHelper instance;

    private FacebookLoginHelper() {
        callbackManager = CallbackManager.Factory.create();
        registerCallback();
    }

    public static FacebookLoginHelper getInstance() {
        if (instance == null) {
            instance = new FacebookLoginHelper();
        }
        return instance;
    }

    private void registerCallback() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Read up front as final locals because the anonymous Graph callback captures them
                // and runs later.
                final String userId = loginResult.getAccessToken().getUserId();
                final String accessToken = loginResult.getAccessToken().getToken();

                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                // A failed profile request (no network, a refused token) has no
                                // object; it ends like a login error, logged and not passed on.
                                if (object == null) {
                                    Log.e("Facebook Login error", String.valueOf(response.getError()));
                                    return;
                                }
                                Log.d("Facebook success", object.toString());
                                // Empty defaults mean a missing name, or a JSONException, still
                                // reaches the callback as blank strings.
                                String name = "";
                                String email = "";
                                try {
                                    if (object.has("name")) {
                                        name = object.getString("name");
                                    }
                                    if (object.has("email")) {
                                        email = object.getString("email");
                                    } else {
                                        email = object.getString("first_name") + "@facebook.com";
                                    }
                                } catch (JSONException e) {
                                }

                                // The callback is the one stored by the most recent signIn.
                                callback.onLoginSuccess(userId, accessToken, email, name);
                            }
                        });
                Bundle parameters = new Bundle();
                // Of the fields requested, only name, email and first_name are read back.
                parameters.putString("fields", "id,name,email,gender,first_name,last_name,picture");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e("Facebook Login error", exception.toString());
            }
        });
    }

    /**
     * The host's onActivityResult must call this, or no login result is delivered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces any earlier callback, so only the latest caller is notified.
     */
    public void signIn(Fragment fragment, FacebookLoginCallback facebookLoginCallback) {
        this.callback = facebookLoginCallback;
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("email", "public_profile"));
    }

    public interface FacebookLoginCallback {
        void onLoginSuccess(String userId, String accessToken, String email, String name);
    }

}
