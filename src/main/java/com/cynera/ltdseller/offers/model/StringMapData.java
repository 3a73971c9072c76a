package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Gson holder that reads "data" as a map from string keys to string values.
 */
public class StringMapData {

    @SerializedName("data")
    public Map<String, String> data;
}
