/*
 * Groups the rfq reference, offer, user and product objects that make up one quotation's "data"
 * payload.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

public class QuotationData {

    @SerializedName("rfq")
    public RfqReference rfq;

    @SerializedName("offer")
    public Offer offer;

    @SerializedName("user")
    public UserInfo user;

    @SerializedName("product")
    public Product product;
}
