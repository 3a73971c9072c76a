/*
 * Verified-OTP payload whose data object carries the otpId and an auth string from the server.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;

public class OtpVerifyPayload {
    @SerializedName("data")
    public OtpVerifyResult data;

    public class OtpVerifyResult {
        @SerializedName("otpId")
        public String otpId;

        @SerializedName("auth")
        public String auth;
    }
}
