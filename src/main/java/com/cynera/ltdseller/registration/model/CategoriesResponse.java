/*
 * Categories reply, also used for sub-categories: the BaseResponse fields plus the
 * "successResponse" object holding CategoriesData.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class CategoriesResponse extends BaseResponse {
    @SerializedName("successResponse")
    public CategoriesData response;

}
