/*
 * Gson model for a response whose only mapped key is a top-level message string.
 */
package com.cynera.ltdseller.common.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse
{

	@SerializedName("message")
	public String message;

}
