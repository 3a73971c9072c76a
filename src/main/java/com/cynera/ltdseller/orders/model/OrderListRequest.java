/*
 * Body of the order-list request: a status type and the offset of the first order wanted.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;

public class OrderListRequest {
    @SerializedName("type")
    public String type;

    @SerializedName("offset")
    public int offset;

    public OrderListRequest(String type, int offset) {
        this.type = type;
        this.offset = offset;
    }

    /**
     * Status strings passed as type, such as OrderStatus.newStatus for the "new" list.
     */
    public static class OrderStatus {
        public static String newStatus = "new";
        public static String processingStatus = "processing";
        public static String completedStatus = "completed";
        public static String issueStatus = "issue";
        public static String cancelledStatus = "cancelled";
    }
}
