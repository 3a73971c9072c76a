/*
 * Holds only an "id" string, used as the rfq entry of QuotationData.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

public class RfqReference {
    @SerializedName("id")
    public String id;
}
