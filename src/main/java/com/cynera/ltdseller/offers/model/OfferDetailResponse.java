package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

/**
 * Response for one offer's details. successResponse parses into OfferDetailBody, whose data holds
 * an OfferDetailData carrying the quotation offer.
 */
public class OfferDetailResponse extends BaseResponse {

    @SerializedName("successResponse")
    public OfferDetailBody successBody;


    public static class OfferDetailBody {

        @SerializedName("data")
        public OfferDetailData data;
    }
}
