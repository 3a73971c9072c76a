package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.MessageResponse;

import java.util.List;

/**
 * Gson body that pairs server messages with an OfferPage under "data".
 */
public class OfferEnvelope {

    @SerializedName("messages")
    public List<MessageResponse> messages;

    @SerializedName("data")
    public OfferPage data;

}
