/*
 * Sign-up reply that adds no fields to BaseResponse.
 */
package com.cynera.ltdseller.registration.model;

import com.cynera.ltdseller.common.model.BaseResponse;

public class RegisterResponse extends BaseResponse {}
