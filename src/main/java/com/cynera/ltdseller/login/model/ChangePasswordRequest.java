/*
 * Gson body for a password change, with the new and the old password.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
	@SerializedName("newPassword")
	public String newPassword;

	@SerializedName("oldPassword")
	public String oldPassword;
}
