/*
 * Holds only a user's first name, read from the "firstName" key.
 */
package com.cynera.ltdseller.quotations.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("firstName")
    public String firstName;
}
