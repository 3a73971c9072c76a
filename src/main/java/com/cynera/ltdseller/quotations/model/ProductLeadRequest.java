/*
 * Request body carrying only a productLead string, serialized by Gson under that key.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

public class ProductLeadRequest {
    @SerializedName("productLead")
    public String productLead;
}
