/*
 * Sign-up body holding full name, username, mobile and password, filled through public fields
 * before it is posted.
 */
package com.cynera.ltdseller.registration.model;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest  {
    @SerializedName("fullName")
    public String fullName;
    @SerializedName("username")
    public String username;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("password")
    public String password;
}
