/*
 * Request body holding the single pincode string to be validated.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class PincodeRequest {
    @SerializedName("pincode")
    public String pincode;
}
