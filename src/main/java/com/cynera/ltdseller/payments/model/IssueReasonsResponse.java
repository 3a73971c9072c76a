/*
 * Reply to the issue-reasons call; Gson reads the reason strings from successResponse.data, and
 * PaymentPresenter passes them to IssueReasonsView.showIssueReasons.
 */
package com.cynera.ltdseller.payments.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

import java.util.ArrayList;

public class IssueReasonsResponse extends BaseResponse {

    @SerializedName("successResponse")
    public IssueReasonsData successResponse;

    public class IssueReasonsData {

        @SerializedName("data")
        public ArrayList<String> data;
    }
}
