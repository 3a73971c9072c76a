package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.common.model.MessageResponse;

import java.util.List;

/**
 * Response to a product search. successResponse parses into a SuggestionList of ProductSuggestion
 * items, with messages at the top level.
 */
public class ProductSearchResponse extends BaseResponse {

    @SerializedName("messages")
    public List<MessageResponse> messages;

    @SerializedName("successResponse")
    public SuggestionList successResponse;


}
