/*
 * Wraps each quotation endpoint in one static call that resolves a relative path, turns it into a
 * full URL with UrlUtils.buildUrl, adds the shared headers from BaseApi and enqueues the request
 * on the shared ApiClient service. Calls return at once, and the result reaches the given
 * ResponseCallback later, so callers can react only inside that callback. In this code the
 * presenters make these calls, each passing a callback that forwards the outcome to its attached
 * view.
 */
package com.cynera.ltdseller.quotations.api;

import android.content.Context;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.BaseApi;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.util.ApiClient;
import com.cynera.ltdseller.common.util.UrlUtils;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;
import com.cynera.ltdseller.quotations.model.EmptyResponse;
import com.cynera.ltdseller.quotations.model.OfferLeadRequest;
import com.cynera.ltdseller.quotations.model.ProductLeadRequest;
import com.cynera.ltdseller.quotations.model.QuotationResponse;
import com.cynera.ltdseller.quotations.model.ResponseEnvelope;
import com.cynera.ltdseller.quotations.model.RfqFilter;
import com.cynera.ltdseller.quotations.model.RfqResponse;

public class QuotationApi extends BaseApi {
    public static void fetchRfqs(Context context, RfqFilter rfqFilter, ResponseCallback<RfqResponse>
            callback) {
        String path = context.getString(R.string.api_rfq);
        String url = UrlUtils.buildUrl(path);
        // The filter object is sent as the request body, so its offset decides which page of
        // RFQs comes back.
        ApiClient.getInstance().getApiService().getRfqs(url, rfqFilter, getHeaders()).enqueue(callback);
    }

    /**
     * The request carries only the product lead id; the presenter reads the returned envelope's
     * successResponse to decide whether acceptance worked.
     */
    public static void acceptRfq(Context context, ProductLeadRequest request,
                                 ResponseCallback<ResponseEnvelope> callback) {
        String path = context.getString(R.string.api_accept_rfq);
        String url = UrlUtils.buildUrl(path);
        ApiClient.getInstance().getApiService().acceptRfq(url, request, getHeaders()).enqueue(callback);
    }

    public static void submitQuote(Context context, OfferLeadRequest offerLeadRequest,
                                   ResponseCallback<EmptyResponse> callback) {
        String path = context.getString(R.string.api_quote);
        String url = UrlUtils.buildUrl(path);
        ApiClient.getInstance().getApiService().submitQuote(url, offerLeadRequest, getHeaders()).enqueue(callback);
    }

    /**
     * Unlike the other calls, the path comes from the caller instead of a string resource, so the
     * context goes unused; MessagesFragment passes either a link it was given or the proposal path
     * with a lead id appended.
     */
    public static void fetchProposal(Context context, String link, ResponseCallback<QuotationResponse> callback) {
        String url = UrlUtils.buildUrl(link);
        ApiClient.getInstance().getApiService().getProposal(url, getHeaders()).enqueue(callback);
    }

    public static void fetchShippingDetails(Context context, ResponseCallback<DeliveryDetailsEnvelope> callback) {
        String path = context.getString(R.string.api_get_shipping_details);
        String url = UrlUtils.buildUrl(path);
        ApiClient.getInstance().getApiService().getShippingDetails(url, getHeaders()).enqueue(callback);
    }

}
