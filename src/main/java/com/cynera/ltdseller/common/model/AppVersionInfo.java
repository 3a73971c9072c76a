/*
 * Holds two integer version numbers, a store link, and title, message and button-title strings,
 * each read by Gson from the key in its SerializedName.
 */
package com.cynera.ltdseller.common.model;

import com.google.gson.annotations.SerializedName;

public class AppVersionInfo
{
    /**
     * A key missing from the JSON leaves the int at 0.
     */
    @SerializedName("MinSupVer")
    public int minSupportedVersion;

    @SerializedName("LatestVer")
    public int latestVersion;

    @SerializedName("UTitle")
    public String updateTitle;

    @SerializedName("UMsg")
    public String updateMessage;

    @SerializedName("StoreLink")
    public String storeLink;

    @SerializedName("ExpTitle")
    public String expTitle;

    @SerializedName("ExpMsg")
    public String expMessage;

    @SerializedName("UPosBtnTitle")
    public String updatePositiveButtonTitle;

    @SerializedName("UNegBtnTitle")
    public String updateNegativeButtonTitle;

    @SerializedName("UNeutBtnTitle")
    public String updateNeutralButtonTitle;

    @SerializedName("ExpPosBtnTitle")
    public String expPositiveButtonTitle;
}
