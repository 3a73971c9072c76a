/*
 * States reply: the BaseResponse fields plus "successResponse". The names are reached through
 * getResponse().getData().getStates().
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class StatesResponse extends BaseResponse {
    @SerializedName("successResponse")
    public StatesData response;

    public StatesData getResponse() {
        return response;
    }
}
