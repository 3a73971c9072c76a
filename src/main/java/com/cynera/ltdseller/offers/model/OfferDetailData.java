/*
 * Gson holder for an offer-detail data object, wrapping one quotation offer.
 */
package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

public class OfferDetailData {

    @SerializedName("offer")
    public com.cynera.ltdseller.quotations.model.Offer offer;
}
