/*
 * Adds a "successResponse" field carrying delivery details to the base response fields inherited
 * from BaseResponse.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class DeliveryDetailsEnvelope extends BaseResponse {
    @SerializedName("successResponse")
    public DeliveryDetailsResponse successResponse;
}
