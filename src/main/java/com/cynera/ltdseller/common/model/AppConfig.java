/*
 * Gson model for the remote configuration JSON; each field is read from the capitalised key in its
 * SerializedName, and ConfigManager serves the base URL, support contacts and terms URL from it.
 */
package com.cynera.ltdseller.common.model;

import com.google.gson.annotations.SerializedName;

public class AppConfig
{
    @SerializedName("BaseUrl")
    public String baseUrl;

    @SerializedName("SupportEmail")
    public String supportEmail;

    @SerializedName("SupportPhoneNo")
    public String supportPhoneNo;

    @SerializedName("TermsCondUrl")
    public String termsConditionsUrl;

    @SerializedName("VInfoAndroid")
    public AppVersionInfo versionInfo;
}
