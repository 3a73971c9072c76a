package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for listing offers of a given type from an offset, sorted by sortField.
 */
public class OfferQuery {

    @SerializedName("type")
    public String type;

    /**
     * Stays "desc" unless a caller changes it, because the constructor does not set it.
     */
    @SerializedName("sortType")
    public String sortType = "desc";

    @SerializedName("sortField")
    public String sortField;

    @SerializedName("offset")
    public int offset;

    public OfferQuery(String type, int offset, String sortField) {
        this.type = type;
        this.offset = offset;
        this.sortField = sortField;
    }
}
