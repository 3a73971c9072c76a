/*
 * Supplier type lookup result: a SupplierTypeMap under "data", whose "supplierType" key maps
 * string keys to string values.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SupplierTypeData {
    @SerializedName("data")
    public SupplierTypeMap data;

    public static class SupplierTypeMap {
        @SerializedName("supplierType")
        public Map<String, String> supplierType;

    }
}
