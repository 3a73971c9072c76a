/*
 * Request body for the history call; Gson writes the single filter string under the JSON key
 * dateFilter.
 */
package com.cynera.ltdseller.payments.model;

import com.google.gson.annotations.SerializedName;

public class DateFilterRequest {

    @SerializedName("dateFilter")
    private String dateFilter;

    public DateFilterRequest(String dateFilter) {
        this.dateFilter = dateFilter;
    }
}
