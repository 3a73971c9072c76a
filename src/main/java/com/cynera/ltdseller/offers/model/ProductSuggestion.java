package com.cynera.ltdseller.offers.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One product search suggestion with a title, id and model.
 */
public class ProductSuggestion {


    @SerializedName("title")
    public String title;

    @SerializedName("id")
    public String id;
    @SerializedName("model")
    public String model;

    /**
     * Equal only when both titles are non-empty and match ignoring case, so "Phone" equals
     * "PHONE". id and model are not compared, and a suggestion with an empty title is not equal
     * even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ProductSuggestion)) {
            return false;
        }
        ProductSuggestion o = (ProductSuggestion) obj;

        if (TextUtils.isEmpty(o.title) || TextUtils.isEmpty(title)) {
            return false;
        }

        if (o.title.equalsIgnoreCase(this.title)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
