package com.cynera.ltdseller.offers.model;

import com.google.gson.annotations.SerializedName;

/**
 * Five product description strings, set only through the constructor. There are no getters, so the
 * values are reached only through Gson's serialized names.
 */
public class ProductInfo {

    @SerializedName("category")
    private String category;
    @SerializedName("subCategory")
    private String subCategory;
    @SerializedName("brand")
    private String brand;
    @SerializedName("productTitle")
    private String productTitle;
    @SerializedName("productDescription")
    private String productDescription;

    public ProductInfo(String category, String subCategory, String brand, String productTitle, String productDescription) {
        this.category = category;
        this.subCategory = subCategory;
        this.brand = brand;
        this.productTitle = productTitle;
        this.productDescription = productDescription;
    }
}
