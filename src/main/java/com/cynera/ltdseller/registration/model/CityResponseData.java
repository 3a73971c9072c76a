/*
 * Wraps the CityInfo found under "data" in a pincode validation reply.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class CityResponseData {
    @SerializedName("data")
    public CityInfo data;

}
