/*
 * Base response fields plus a "successResponse" whose data holds a QuotationData, reached through
 * DataWrapper.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class QuotationResponse extends BaseResponse {
    @SerializedName("successResponse")
    public DataWrapper successResponse;
}
