/*
 * Gson model of one server message; `getMessage` returns its text, or null if absent.
 */
package com.cynera.ltdseller.home.model;

import com.google.gson.annotations.SerializedName;

public class ResponseMessage {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
