/*
 * Static wrappers for the seller's order endpoints: each method reads a path from a string
 * resource, expands it with UrlUtils.buildUrl, and queues a request on ApiClient's service along
 * with the headers from the inherited getHeaders(). Every method returns as soon as the call is
 * queued, and the outcome reaches the caller only through the ResponseCallback it passed in. No
 * method here checks connectivity.
 */
package com.cynera.ltdseller.orders.api;

import android.content.Context;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.BaseApi;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.orders.model.CancelReasonResponse;
import com.cynera.ltdseller.orders.model.ConfirmOrderRequest;
import com.cynera.ltdseller.orders.model.GenerateInvoiceRequest;
import com.cynera.ltdseller.orders.model.GenerateInvoiceResponse;
import com.cynera.ltdseller.orders.model.OrderActionRequest;
import com.cynera.ltdseller.orders.model.OrderActionResponse;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.model.OrderListResponse;
import com.cynera.ltdseller.orders.model.OrderResponse;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;

public class OrderApi extends BaseApi {

    /**
     * Takes no request body; the reply is parsed into DeliveryDetailsEnvelope from the quotations
     * model.
     */
    public static void getShippingDetails(Context context, final ResponseCallback<DeliveryDetailsEnvelope> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_get_shipping_details_order));
        ApiClient.getInstance().getApiService().getShippingDetails(url, getHeaders()).enqueue(callback);
    }

    /**
     * OrderDetailPresenter fills null fields of the request with defaults before this call; the
     * reply has no fields beyond BaseResponse.
     */
    public static void confirmOrder(Context context, ConfirmOrderRequest request, ResponseCallback<OrderResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_confirm_order));
        ApiClient.getInstance().getApiService().confirmOrder(url, request, getHeaders()).enqueue(callback);
    }

    /**
     * The invoice URL comes back nested at successResponse.data.invoiceurl.
     */
    public static void generateInvoice(Context context, GenerateInvoiceRequest body, final ResponseCallback<GenerateInvoiceResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_generate_invoice));
        ApiClient.getInstance().getApiService().generateInvoice(url, body, getHeaders()).enqueue(callback);
    }

    /**
     * Returns one page per call: the request's offset picks where the page starts, and the reply
     * also carries the total count.
     */
    public static void fetchOrders(Context context, OrderListRequest request, final ResponseCallback<OrderListResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_order));
        ApiClient.getInstance().getApiService().getOrders(url, request, getHeaders()).enqueue(callback);
    }

    /**
     * Shares postOrderAction and OrderActionRequest with cancelOrder, so only the resource URL
     * tells the server which action is meant; the two URL resources must stay different.
     */
    public static void rejectOrder(Context context, OrderActionRequest request, final ResponseCallback<OrderActionResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_reject_order));
        ApiClient.getInstance().getApiService().postOrderAction(url, request, getHeaders()).enqueue(callback);
    }

    /**
     * Uses the same getReasons service method as getRejectReasons with a different URL, and both
     * replies parse as CancelReasonResponse.
     */
    public static void getCancelReasons(Context context, final ResponseCallback<CancelReasonResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_cancel_reason));
        ApiClient.getInstance().getApiService().getReasons(url, getHeaders()).enqueue(callback);
    }

    public static void cancelOrder(Context context, OrderActionRequest request, final ResponseCallback<OrderActionResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_cancel_order));
        ApiClient.getInstance().getApiService().postOrderAction(url, request, getHeaders()).enqueue(callback);
    }

    public static void getRejectReasons(Context context, final ResponseCallback<CancelReasonResponse> callback) {
        String url = UrlUtils.buildUrl(context.getString(R.string.api_reject_reason));
        ApiClient.getInstance().getApiService().getReasons(url, getHeaders()).enqueue(callback);
    }
}
