/*
 * Merchant contact details from the seller registration reply: display name, phone and email, each
 * a plain string.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class MerchantInfo {
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;

}
