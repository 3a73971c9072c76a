/*
 * Gson form of a user or page profile, with every field kept as a string. LoginPresenter copies
 * single fields into preferences. It also turns the whole user object back into JSON for
 * setUserInfo, so changing a serialized name here also changes that stored JSON.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("id")
    public String userId;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("company")
    public String company;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("username")
    public String username;

    @SerializedName("pinCode")
    public String pinCode;

    @SerializedName("state")
    public String state;

    @SerializedName("district")
    public String district;

    @SerializedName("area")
    public String area;

    @SerializedName("languageCode")
    public String languageCode;

    /**
     * On the page profile this key becomes both UserSession's current page name and the stored
     * page key.
     */
    @SerializedName("pageKey")
    public String pageKey;

    @SerializedName("city")
    public String city;

    @SerializedName("addressLine1")
    public String addressLine1;

    @SerializedName("fullName")
    public String fullName;

    @SerializedName("bankDetail")
    public String bankDetail;
}
