/*
 * Reset-password body: PasswordPresenter sends both password copies, the mobile read from
 * preferences and the otpId it was passed.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest {
    @SerializedName("confirmPassword")
    public String confirmPassword;

    @SerializedName("newPassword")
    public String newPassword;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("otpId")
    public String otpId;
}
