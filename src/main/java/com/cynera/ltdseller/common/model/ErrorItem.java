/*
 * One entry of the meta errors list, carrying only the message string from the JSON.
 */
package com.cynera.ltdseller.common.model;

import com.google.gson.annotations.SerializedName;

public class ErrorItem
{
    @SerializedName("message")
    public String message;
}
