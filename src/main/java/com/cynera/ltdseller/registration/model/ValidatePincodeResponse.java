/*
 * Pincode validation reply: the BaseResponse fields plus "successResponse", with the city reached
 * at response.data.city.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class ValidatePincodeResponse extends BaseResponse {

    @SerializedName("successResponse")
    public CityResponseData response;

}
