/*
 * Request body naming an offer together with a proposed price, delivery date, quantity, delivery
 * type and pick-up time, plus a productLead string, all serialized by Gson as strings.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

public class OfferLeadRequest {
    @SerializedName("offerId")
    public String offerId;
    @SerializedName("offerPrice")
    public String offerPrice;
    @SerializedName("targetDeliveryDate")
    public String targetDeliveryDate;
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("deliveryType")
    public String deliveryType;
    @SerializedName("pickUpTime")
    public String pickUpTime;

    @SerializedName("productLead")
    public String productLead;

}
