/*
 * Password-change reply that adds no fields to BaseResponse.
 */
package com.cynera.ltdseller.login.model;

import com.cynera.ltdseller.common.model.BaseResponse;

public class ChangePasswordResponse extends BaseResponse {
}
