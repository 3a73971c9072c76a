package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

/**
 * Response whose successResponse parses as an OfferEnvelope, holding messages and an offer page,
 * alongside the BaseResponse fields.
 */
public class OfferDetailEnvelope extends BaseResponse {

    @SerializedName("successResponse")
    public OfferEnvelope successResponse;

}
