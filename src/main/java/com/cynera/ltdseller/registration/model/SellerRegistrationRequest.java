/*
 * Seller registration body: firm name, pincode, seller type, category and GSTIN, all sent as
 * strings set through public fields.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class SellerRegistrationRequest {
    @SerializedName("firmName")
    public String firmName;
    @SerializedName("pincode")
    public String pincode;
    @SerializedName("sellerType")
    public String sellerType;
    @SerializedName("category")
    public String category;
    @SerializedName("gstin")
    public String gstin;
}
