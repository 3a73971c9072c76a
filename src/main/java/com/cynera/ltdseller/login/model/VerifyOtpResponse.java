/*
 * OTP-check reply; its successResponse wraps the payload carrying otpId and auth.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class VerifyOtpResponse extends BaseResponse {
    @SerializedName("successResponse")
    public OtpVerifyPayload response;
}
