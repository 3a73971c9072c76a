package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

/**
 * Response whose successResponse parses into StringMapData, a flat string-to-string map, beside
 * the BaseResponse fields.
 */
public class StringMapResponse extends BaseResponse {

    @SerializedName("successResponse")
    public StringMapData successResponse;

}
