/*
 * Gson body for offer create and update calls, with JSON keys equal to the field names.
 * Quantities, price and dates are strings. The presenters set productId only when creating and
 * offerId only when updating, leaving the other null.
 */
package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class OfferRequest {
    @SerializedName("productId")
    public String productId;
    @SerializedName("offerId")
    public String offerId;
    @SerializedName("active")
    public boolean active;
    @SerializedName("priceUnitType")
    public String priceUnitType;
    @SerializedName("minOrderQuant")
    public String minOrderQuant;
    @SerializedName("targetPrice")
    public String targetPrice;
    @SerializedName("quantity")
    public String quantity;
    @SerializedName("validFrom")
    public String validFrom;
    @SerializedName("validTill")
    public String validTill;
    @SerializedName("bulkQuantity")
    public List<QuantityDiscount> bulkQuantity;
    @SerializedName("termsOfSale")
    public HashMap<String, String> termsOfSale;

    public OfferRequest() {

    }
}
