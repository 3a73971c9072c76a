/*
 * Middle layer of the district lookup reply, holding the DistrictList under "data".
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DistrictsData {
    @SerializedName("data")
    public DistrictList data;

    public DistrictList getData() {
        return data;
    }

    /**
     * Inner shape of "data": the district names as an ArrayList under "districts".
     */
    public static class DistrictList {
        @SerializedName("districts")
        public ArrayList<String> districts;

        public ArrayList<String> getDistricts() {
            return districts;
        }
    }
}
