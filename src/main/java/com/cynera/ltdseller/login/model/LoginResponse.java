/*
 * Reply to both login and social login; LoginPresenter reads the token, user and page profile from
 * its successResponse data.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;
import com.cynera.ltdseller.common.model.DataResponse;

/**
 * Model class for Login API
 */
public class LoginResponse extends BaseResponse {

	@SerializedName("successResponse")
	public DataResponse response;
}
