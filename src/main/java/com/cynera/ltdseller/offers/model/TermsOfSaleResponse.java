/*
 * Gson model of the terms-of-sale reply, whose successResponse.data holds the raw comma-joined
 * terms as TermsOfSaleData.
 */
package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class TermsOfSaleResponse extends BaseResponse {

    public class TermsOfSaleBody{
        @SerializedName("data")
        public TermsOfSaleData data;

    }

    @SerializedName("successResponse")
    public TermsOfSaleBody successResponse;
}
