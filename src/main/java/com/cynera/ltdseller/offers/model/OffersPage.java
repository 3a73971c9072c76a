package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A list of offers with the server's total count, read from "totalCount" and "data".
 */
public class OffersPage {

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("data")
    public List<Offer> data;
}
