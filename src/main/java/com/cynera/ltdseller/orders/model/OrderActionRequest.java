/*
 * Shared body for cancel and reject requests: the order id, the chosen reason and the seller's
 * free-text comment.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;

public class OrderActionRequest {
    @SerializedName("orderid")
    public String orderId;

    @SerializedName("reason")
    public String reason;

    @SerializedName("comment")
    public String comment;
}
