/*
 * Request body naming the state whose districts are wanted; the state stays null until setState is
 * called.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class DistrictRequest {
    @SerializedName("state")
    public String state;

    public void setState(String state) {
        this.state = state;
    }
}
