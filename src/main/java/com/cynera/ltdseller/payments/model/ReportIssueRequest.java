/*
 * Request body for a payment issue report; Gson writes the credit entry's id and the chosen reason
 * under the keys creditId and reason.
 */
package com.cynera.ltdseller.payments.model;

import com.google.gson.annotations.SerializedName;

public class ReportIssueRequest {

    @SerializedName("creditId")
    private String creditId;

    @SerializedName("reason")
    private String reason;

    public ReportIssueRequest(String creditId, String reason) {
        this.creditId = creditId;
        this.reason = reason;
    }
}
