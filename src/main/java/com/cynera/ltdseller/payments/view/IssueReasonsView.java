/*
 * Screen contract for reporting a payment issue: one pair of methods for the reason list and its
 * error, and one pair for the report's messages and its error.
 */
package com.cynera.ltdseller.payments.view;

import com.cynera.ltdseller.common.ui.BaseView;

import java.util.ArrayList;

public interface IssueReasonsView extends BaseView {

    void showIssueReasons(ArrayList<String> reasons);

    void showIssueReasonsError(String errorMessage);

    void showReportMessages(ArrayList<String> messages);

    void showReportError(String errorMessage);
}
