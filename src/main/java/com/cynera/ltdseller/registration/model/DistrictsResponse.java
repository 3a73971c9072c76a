/*
 * District lookup reply: the BaseResponse fields plus "successResponse". The names are reached
 * through getResponse().getData().getDistricts().
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class DistrictsResponse extends BaseResponse {
    @SerializedName("successResponse")
    public DistrictsData response;

    public DistrictsData getResponse() {
        return response;
    }
}
