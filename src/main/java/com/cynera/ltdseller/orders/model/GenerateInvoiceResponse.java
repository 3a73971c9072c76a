/*
 * Invoice reply nested three levels deep, with successResponse holding data and data holding
 * invoiceurl; InvoicePresenter walks this path to hand the URL to the view.
 */
package com.cynera.ltdseller.orders.model;

import com.google.gson.annotations.SerializedName;
import com.cynera.ltdseller.common.model.BaseResponse;

public class GenerateInvoiceResponse extends BaseResponse {
    @SerializedName("successResponse")
    public InvoiceResponseData response;

    public static class InvoiceResponseData {
        @SerializedName("data")
        public InvoiceInfo invoice;
    }

    public static class InvoiceInfo {
        @SerializedName("invoiceurl")
        public String url;
    }
}
