/*
 * Holds the reasons as one comma-separated string; getReasons appends a fixed last entry and then
 * splits, so "Late,Damaged" yields three items.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ReasonListData {

    @SerializedName("data")
    public String reasonsText;

    public List<String> getReasons() {
        reasonsText = reasonsText + ",My issue is not listed here";
        return Arrays.asList(reasonsText.split(","));
    }
}
