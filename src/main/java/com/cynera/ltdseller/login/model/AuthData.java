/*
 * Gson holds the login payload here: auth token, user profile and page profile.
 */
package com.cynera.ltdseller.login.model;

import com.google.gson.annotations.SerializedName;

public class AuthData {
	@SerializedName("auth")
	public String authToken;

	@SerializedName("user")
	public UserProfile user;

	@SerializedName("page")
	public UserProfile pageProfile;
}
