/*
 * Gson model holding only the data key, parsed into an AuthData object.
 */
package com.cynera.ltdseller.common.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.login.model.AuthData;

public class DataResponse
{
    @SerializedName("data")
    public AuthData data;
}
