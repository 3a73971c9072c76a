/*
 * Status block read by ResponseCallback: a null or empty errors list together with statuscode from
 * 200 to 299 counts as success.
 */
package com.cynera.ltdseller.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseMeta
{
    @SerializedName("errors")
    public List<ErrorItem> errors;

    @SerializedName("statuscode")
    public int statusCode;
}
