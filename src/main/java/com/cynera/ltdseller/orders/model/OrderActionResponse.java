/*
 * Reply to cancel and reject requests; only the BaseResponse fields are read.
 */
package com.cynera.ltdseller.orders.model;

import com.cynera.ltdseller.common.model.BaseResponse;

public class OrderActionResponse extends BaseResponse {
    //Body is empty
}
