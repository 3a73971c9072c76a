/*
 * Reply to both the cancel-reason and reject-reason requests, carrying the reason text under
 * successResponse.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class CancelReasonResponse extends BaseResponse {
    @SerializedName("successResponse")
    public ReasonListData response;
}
