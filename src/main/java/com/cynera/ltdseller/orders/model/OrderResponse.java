package com.cynera.ltdseller.orders.model;

import com.cynera.ltdseller.common.model.BaseResponse;

/**
 * Used where the confirm call only needs to report success or failure, so it adds no fields to
 * BaseResponse.
 */
public class OrderResponse extends BaseResponse {
    //Empty body response for now
}
