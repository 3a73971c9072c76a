/*
 * Request body naming the state, district and area whose pincode is wanted; the constructor sets
 * all three.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class PincodeLookupRequest {
    @SerializedName("state")
    public String state;
    @SerializedName("district")
    public String district;
    @SerializedName("area")
    public String area;

    public PincodeLookupRequest(String state, String district, String area) {
        this.state = state;
        this.district = district;
        this.area = area;
    }
}
