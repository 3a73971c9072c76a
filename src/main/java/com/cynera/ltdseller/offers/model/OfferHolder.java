package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the quotations-package Offer under "offer".
 */
public class OfferHolder {

    @SerializedName("offer")
    public com.cynera.ltdseller.quotations.model.Offer offer;
}
