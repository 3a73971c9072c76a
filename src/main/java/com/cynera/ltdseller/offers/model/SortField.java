package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sort option from the server, with a name and a key.
 */
public class SortField {


    @SerializedName("name")
    public String name;

    @SerializedName("key")
    public String key;

    /**
     * This field has no annotation, so Gson maps it by its own field name.
     */
    public boolean selected;
}
