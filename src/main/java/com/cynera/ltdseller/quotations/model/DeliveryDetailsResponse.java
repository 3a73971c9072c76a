/*
 * Maps a delivery details payload whose "data" object holds three string-to-string maps: day
 * slots, time slots and shipping details, each under a Java name that differs from its JSON key.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class DeliveryDetailsResponse {
    @SerializedName("data")
    public DeliveryDetailsData data;

    public static class DeliveryDetailsData {
        @SerializedName("daySlotDetail")
        public Map<String, String> dayOptions;

        @SerializedName("timeSlotDetail")
        public Map<String, String> dispatchOptions;

        @SerializedName("shippingDetail")
        public Map<String, String> shippingOptions;
    }
}
