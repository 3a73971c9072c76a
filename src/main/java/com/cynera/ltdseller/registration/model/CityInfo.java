/*
 * City name returned for a validated pincode, read from the "city" key.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class CityInfo {
    @SerializedName("city")
    public String city;

}
