/*
 * Carries the single "pageKey" string from the seller registration reply.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class PageKey {
    @SerializedName("pageKey")
    public String pageKey;
}
