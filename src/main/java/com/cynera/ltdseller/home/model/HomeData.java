/*
 * Gson model of the home dashboard data, read only through getters. `getRank` returns the
 * `badgeCount` value and `getTreeData` returns `sellerData`, a map from string to a map of string
 * to integer. Absent numbers stay 0 and absent objects stay null.
 */
package com.cynera.ltdseller.home.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.registration.model.PageKey;

import java.util.Map;

public class HomeData {
    @SerializedName("badgeCount")
    private int badgeCount;

    @SerializedName("sellerEarnings")
    private double sellerEarnings;

    @SerializedName("sellerEarningsPercentage")
    private String sellerEarningsPercentage;

    @SerializedName("page")
    private PageKey page;

    @SerializedName("sellerData")
    private Map<String, Map<String,Integer>> sellerData;

    public PageKey getPage() {
        return page;
    }

    public int getRank() {
        return badgeCount;
    }

    public double getEarnings() {
        return sellerEarnings;
    }

    public String getEarningPercentage() {
        return sellerEarningsPercentage;
    }

    public Map<String, Map<String, Integer>> getTreeData() {
        return sellerData;
    }
}
