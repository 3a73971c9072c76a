/*
 * Successful seller registration payload: user profile, page key, auth string and merchant contact
 * details, each under its own JSON key.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.login.model.UserProfile;

public class SellerRegistrationData {

    @SerializedName("user")
    public UserProfile user;

    @SerializedName("page")
    public PageKey page;

    @SerializedName("auth")
    public String auth;

    @SerializedName("merchant")
    public MerchantInfo merchant;
}
