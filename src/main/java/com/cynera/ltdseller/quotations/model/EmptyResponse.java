package com.cynera.ltdseller.quotations.model;

import com.cynera.ltdseller.common.model.BaseResponse;

/**
 * Response carrying only the base response fields.
 */
public class EmptyResponse extends BaseResponse {
}
