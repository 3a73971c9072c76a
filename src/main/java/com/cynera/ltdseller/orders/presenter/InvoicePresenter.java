/*
 * Validates an invoice request and relays the server's answer to an InvoiceView. generateInvoice
 * checks connectivity, then the scan list, then the order id, reports the first problem through
 * the BasePresenter handlers and stops. Only when all checks pass does it call
 * OrderApi.generateInvoice. Each callback looks the view up again and does nothing when getView()
 * yields null.
 */
package com.cynera.ltdseller.orders.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.orders.api.OrderApi;
import com.cynera.ltdseller.orders.model.GenerateInvoiceRequest;
import com.cynera.ltdseller.orders.model.GenerateInvoiceResponse;
import com.cynera.ltdseller.orders.view.InvoiceView;

import java.util.List;

public class InvoicePresenter extends BasePresenter {

    public InvoicePresenter(BaseView view) {
        super(view);
    }

    public void generateInvoice(Context context, String orderId, List<String> serialIds) {

        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        // The empty scan list is reported before the order id is checked, so a call missing both
        // shows only the scan-list error.
        if (serialIds.size() == 0) {
            handleResponse(context.getString(R.string.error_scan_list));
            return;
        }

        if (TextUtils.isEmpty(orderId)) {
            handleResponse(context.getString(R.string.error_orderId));
            return;
        }

        GenerateInvoiceRequest params = new GenerateInvoiceRequest();
        params.orderId = orderId;
        params.serialIds = serialIds;

        // On success the view gets the InvoiceInfo holding the URL; both failure paths end in
        // onInvoiceError with one message.
        OrderApi.generateInvoice(context, params, new ResponseCallback<GenerateInvoiceResponse>(context) {
            @Override
            public void onSuccess(GenerateInvoiceResponse response) {
                InvoiceView invoiceView = getView();
                if (invoiceView == null) {
                    return;
                }
                invoiceView.onInvoiceReceived(response.response.invoice);
            }

            @Override
            public void onFailure(String message) {
                InvoiceView invoiceView = getView();
                if (invoiceView == null) {
                    return;
                }
                invoiceView.onInvoiceError(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                InvoiceView invoiceView = getView();
                if (invoiceView == null) {
                    return;
                }
                // Only the first error's message is shown, and any further errors are dropped.
                invoiceView.onInvoiceError(errors.get(0).message);
            }
        });
    }
}
