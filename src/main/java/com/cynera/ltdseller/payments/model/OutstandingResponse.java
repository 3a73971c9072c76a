/*
 * Reply to the outstanding, history and report-issue calls. The data field holds the details that
 * the list screens show, and the messages field holds the text shown after a report.
 */
package com.cynera.ltdseller.payments.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

import java.util.ArrayList;

public class OutstandingResponse extends BaseResponse {

    @SerializedName("successResponse")
    public OutstandingResponseData successResponse;

    public class OutstandingResponseData{

        @SerializedName("data")
        public OutstandingDetails data;

        @SerializedName("messages")
        public ArrayList<String> messages;
    }
}
