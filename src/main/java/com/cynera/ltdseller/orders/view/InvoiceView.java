/*
 * Callbacks for invoice generation: the invoice info on success, or an error message on failure.
 */
package com.cynera.ltdseller.orders.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.orders.model.GenerateInvoiceResponse;

public interface InvoiceView extends BaseView{
    void onInvoiceReceived(GenerateInvoiceResponse.InvoiceInfo invoiceInfo);

    void onInvoiceError(String message);
}
