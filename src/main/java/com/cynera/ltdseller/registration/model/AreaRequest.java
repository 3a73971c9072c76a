/*
 * Request body naming the state and district whose areas are wanted; the constructor sets both.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class AreaRequest {
    @SerializedName("state")
    public String state;
    @SerializedName("district")
    public String district;

    public AreaRequest(String state, String district) {
        this.state = state;
        this.district = district;
    }
}
