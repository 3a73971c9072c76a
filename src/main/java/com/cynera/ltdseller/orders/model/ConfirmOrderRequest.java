/*
 * Body of the confirm-order request; the server reads the lower-case JSON names, and every value
 * is sent as a string, including the delivery charge.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;

public class ConfirmOrderRequest {

    @SerializedName("orderid")
    public String orderId;

    @SerializedName("pickupdate")
    public String pickupDate;

    @SerializedName("logistics")
    public String logistics;

    @SerializedName("pickuptime")
    public String pickupTime;

    @SerializedName("deliveryCharge")
    public String deliveryCharge;
}
