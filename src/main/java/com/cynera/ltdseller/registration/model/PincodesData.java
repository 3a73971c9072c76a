/*
 * Pincode lookup result: a single PincodeItem under "data", holding one pincode string rather than
 * a list.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class PincodesData {
    @SerializedName("data")
    public PincodeItem data;

    public static class PincodeItem {
        @SerializedName("pincode")
        public String pincode;
    }
}
