/*
 * Base response fields plus a "successResponse" object with no fields, for calls whose success
 * carries no data.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class ResponseEnvelope extends BaseResponse {
    @SerializedName("successResponse")
    public EmptyPayload successResponse;
}
