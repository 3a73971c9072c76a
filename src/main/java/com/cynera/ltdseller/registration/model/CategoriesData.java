/*
 * Wraps the CategoryMap found under the "data" key of a categories reply.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class CategoriesData {
    @SerializedName("data")
    public CategoryMap data;

}
