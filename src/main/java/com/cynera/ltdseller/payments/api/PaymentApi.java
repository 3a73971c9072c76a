/*
 * Static wrappers that send the seller payment requests. Each one builds a full URL from a string
 * resource with UrlUtils.buildUrl, takes the shared ApiClient service, attaches getHeaders() from
 * BaseApi and enqueues the call, so the reply arrives later on the given ResponseCallback instead
 * of blocking the caller. PaymentPresenter calls these and decides which view each reply updates.
 */
package com.cynera.ltdseller.payments.api;

import android.content.Context;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.BaseApi;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.payments.model.DateFilterRequest;
import com.cynera.ltdseller.payments.model.IssueReasonsResponse;
import com.cynera.ltdseller.payments.model.OutstandingResponse;
import com.cynera.ltdseller.payments.model.ReportIssueRequest;

public class PaymentApi extends BaseApi {

    /**
     * No request body is sent. The reply is parsed as an OutstandingResponse, the same shape the
     * history call returns.
     */
    public static void fetchOutstandingDetails(Context context, ResponseCallback<OutstandingResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_fetch_outstanding_details));
        ApiClient.getInstance().getApiService().fetchOutstandingDetails(url, getHeaders())
                .enqueue(callback);
    }

    /**
     * The DateFilterRequest is sent as the request body, so the server returns the same
     * OutstandingResponse shape, limited to the chosen date range.
     */
    public static void fetchHistoryDetails(Context context, DateFilterRequest request, ResponseCallback<OutstandingResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_fetch_history_details));
        ApiClient.getInstance().getApiService().fetchHistoryDetails(url, request, getHeaders())
                .enqueue(callback);
    }

    /**
     * The report reply is read as an OutstandingResponse because PaymentPresenter shows its
     * messages list. Here headers come before the body in the service call, which is the reverse
     * of the order in fetchHistoryDetails.
     */
    public static void reportIssue(Context context, ReportIssueRequest request, ResponseCallback<OutstandingResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_report_issue));
        ApiClient.getInstance().getApiService().reportIssue(url, getHeaders(), request)
                .enqueue(callback);
    }

    /**
     * The reply carries a list of reason strings that a seller can pick when reporting an issue.
     */
    public static void fetchPaymentIssueReasons(Context context, ResponseCallback<IssueReasonsResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_fetch_payment_issue_reasons));
        ApiClient.getInstance().getApiService().fetchPaymentIssueReasons(url, getHeaders())
                .enqueue(callback);
    }
}
