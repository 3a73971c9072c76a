/*
 * OTP-request reply; OtpRequestPresenter reads the user's mobile from successResponse's data and
 * saves it to preferences.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.common.model.DataResponse;

public class SendOtpResponse extends BaseResponse {


    @SerializedName("successResponse")
    public DataResponse response;
}
