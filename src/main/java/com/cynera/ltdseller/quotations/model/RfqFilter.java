/*
 * Filter sent when listing requests for quotation: a type string and a paging offset, both set
 * once through the constructor, with a nested holder of status strings "negotiated", "successful",
 * "missed" and "new".
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

public class RfqFilter {

    @SerializedName("type")
    public String type;

    @SerializedName("offset")
    public int offset;


    public RfqFilter(String type, int offset) {
        this.type = type;
        this.offset = offset;
    }

    public static class RfqStatus {
        public static String negotiated = "negotiated";
        public static String successful = "successful";
        public static String missed = "missed";
        public static String newStatus = "new";
    }
}
