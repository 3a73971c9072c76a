/*
 * Login body: LoginPresenter.login fills either username or mobile, never both, plus the password.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("mobile")
    public String mobile;
}
