/*
 * Order-list reply, with the page at successResponse.data parsed into OrderListData.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class OrderListResponse extends BaseResponse {
    @SerializedName("successResponse")
    public OrderListResponseData response;

    public static class OrderListResponseData {
        @SerializedName("data")
        public OrderListData data;
    }
}
