/*
 * Pincode lookup reply: the BaseResponse fields plus the "successResponse" object holding
 * PincodesData.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class PincodesResponse extends BaseResponse {
    @SerializedName("successResponse")
    public PincodesData response;

}
