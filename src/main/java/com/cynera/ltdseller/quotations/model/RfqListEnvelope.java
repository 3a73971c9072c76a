/*
 * Holds the "data" object of an RFQ list success response as an RfqPage.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

public class RfqListEnvelope {
    @SerializedName("data")
    public RfqPage data;
}
