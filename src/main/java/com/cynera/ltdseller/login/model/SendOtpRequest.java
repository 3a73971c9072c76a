/*
 * OTP request body; OtpRequestPresenter sets mobile for input that parses as a long, otherwise
 * username.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;

public class SendOtpRequest {
    @SerializedName("username")
    public String username;

    @SerializedName("mobile")
    public String mobile;
}
