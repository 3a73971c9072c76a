/*
 * Base response fields plus a "successResponse" whose data is an RfqPage, reached through
 * RfqListEnvelope.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class RfqResponse extends BaseResponse {

    @SerializedName("successResponse")
    public RfqListEnvelope successResponse;
}
