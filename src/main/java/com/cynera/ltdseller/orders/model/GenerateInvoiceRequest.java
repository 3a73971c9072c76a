/*
 * Body of the invoice request: one order id plus the list of scanned serial ids, sent as
 * serialids.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GenerateInvoiceRequest {
    @SerializedName("orderid")
    public String orderId;

    @SerializedName("serialids")
    public List<String> serialIds;
}
