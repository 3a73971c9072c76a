package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One value of a product attribute in an offer's attributesMap (e.g. "Red" under "color");
 * Serializable so the offer can write the lists into a Parcel.
 */
public class Specification implements Serializable {

    /**
     * Gson leaves this null when the JSON has no "value" field.
     */
    @SerializedName("value")
    public String value;
}
