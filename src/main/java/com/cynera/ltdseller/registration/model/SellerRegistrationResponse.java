/*
 * Seller registration reply: the BaseResponse fields plus "successResponse", whose ResponseBody
 * holds SellerRegistrationData under "data".
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class SellerRegistrationResponse extends BaseResponse {

    @SerializedName("successResponse")
    public ResponseBody response;

    /**
     * Declared non-static, so each instance belongs to an enclosing SellerRegistrationResponse.
     */
    public class ResponseBody {

        @SerializedName("data")
        public SellerRegistrationData data;
    }
}
