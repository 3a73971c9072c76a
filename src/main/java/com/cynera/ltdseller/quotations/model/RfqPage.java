/*
 * One page of requests for quotation: the items read from the "rfq" key, the total count and this
 * page's offset.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RfqPage {

    @SerializedName("rfq")
    public List<Order> items;

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("offset")
    public int offset;
}
