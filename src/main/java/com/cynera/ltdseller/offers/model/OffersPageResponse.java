package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.common.model.MessageResponse;

import java.util.List;

/**
 * Response where successResponse holds an OffersPageBody whose data is an OffersPage. Messages sit
 * at the top level beside the BaseResponse fields.
 */
public class OffersPageResponse extends BaseResponse {

    @SerializedName("messages")
    public List<MessageResponse> messages;

    @SerializedName("successResponse")
    public OffersPageBody successResponse;


    public static class OffersPageBody {

        @SerializedName("data")
        public OffersPage data;
    }
}
