package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of offers, with the total count, the available sort fields and an expiring-soon
 * timeline value, parsed by Gson.
 */
public class OfferPage {

    @SerializedName("totalCount")
    public int totalCount;
    @SerializedName("offers")
    public List<Offer> offers;

    @SerializedName("sortFields")
    public List<SortField> sortFields;

    @SerializedName("expiringSoonTimeLine")
    public int expiringSoonTimeLine;
}
