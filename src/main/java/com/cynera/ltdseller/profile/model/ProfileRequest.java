/*
 * Request body for a profile update; Gson writes the single name as fullName.
 */
package com.cynera.ltdseller.profile.model;

import com.google.gson.annotations.SerializedName;

public class ProfileRequest {
    @SerializedName("fullName")
    private String fullName;

    public ProfileRequest(String fullName) {
        this.fullName = fullName;
    }
}
