/*
 * Holds the area names that Gson reads from the "areas" key of the area lookup result.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaList {
    @SerializedName("areas")
    public List<String> areas;

    public List<String> getAreas() {
        return areas;
    }
}
