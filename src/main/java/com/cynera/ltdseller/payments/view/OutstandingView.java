/*
 * Screen contract for the outstanding and history lists, which PaymentPresenter fills with the
 * reply's details or a single error message.
 */
package com.cynera.ltdseller.payments.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.payments.model.OutstandingDetails;

public interface OutstandingView extends BaseView {

    void showOutstanding(OutstandingDetails outstanding);

    void showError(String errorMessage);
}
