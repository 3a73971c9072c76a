/*
 * Category entries as a string-to-string map read from the "categories" key.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CategoryMap {
    @SerializedName("categories")
    public Map<String, String> categories;
}
