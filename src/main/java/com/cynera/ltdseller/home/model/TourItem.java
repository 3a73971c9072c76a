/*
 * Gson model of one tour entry; `getThumbnail` returns its thumbnail string, or null if absent.
 */
package com.cynera.ltdseller.home.model;

import com.google.gson.annotations.SerializedName;

public class TourItem {
    @SerializedName("thumbnail")
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }
}
