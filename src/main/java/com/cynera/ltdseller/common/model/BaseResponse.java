/*
 * Gson wrapper for the meta block; ResponseCallback casts each successful response body to this
 * type to check errors and status code.
 */
package com.cynera.ltdseller.common.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse
{
    @SerializedName("meta")
    public ResponseMeta meta;
}
