/*
 * Payload of one order-list page: the server's total count, the orders on this page and a
 * customer-support phone number.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListData {
    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("orders")
    public List<OrderItem> orders;

    @SerializedName("customerSupport")
    public CustomerSupport customerSupport;

    public static class CustomerSupport {

        @SerializedName("phone")
        public String phone;
    }
}
