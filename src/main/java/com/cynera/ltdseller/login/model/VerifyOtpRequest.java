/*
 * OTP check body, pairing the entered code with a mobile number.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;

public class VerifyOtpRequest {
    @SerializedName("otp")
    public String otp;

    @SerializedName("mobile")
    public String mobile;
}
