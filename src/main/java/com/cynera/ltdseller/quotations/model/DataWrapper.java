/*
 * Holds the "data" object of a quotation success response as a QuotationData.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

public class DataWrapper {
    @SerializedName("data")
    public QuotationData data;
}
