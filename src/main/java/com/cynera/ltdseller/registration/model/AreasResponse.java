/*
 * Area lookup reply: the BaseResponse fields plus "successResponse". The names are reached through
 * getResponse().getData().getAreas().
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class AreasResponse extends BaseResponse {
    @SerializedName("successResponse")
    public AreasData response;


    public AreasData getResponse() {
        return response;
    }
}
