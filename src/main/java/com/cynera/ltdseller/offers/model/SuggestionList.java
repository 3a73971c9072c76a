package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson holder for the "data" array of product suggestions in a search response.
 */
public class SuggestionList {

    @SerializedName("data")
    public List<ProductSuggestion> data;
}
