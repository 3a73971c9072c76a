package com.cynera.ltdseller.orders.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.orders.model.CancelReasonResponse;

/**
 * Callbacks for cancel and reject actions: loading their reason lists, the cancel outcome, and
 * error messages.
 */
public interface OrderActionView extends BaseView {

    void onCancelReasonsLoaded(CancelReasonResponse cancelReasonResponse);

    void onRejectReasonsLoaded(CancelReasonResponse cancelReasonResponse);

    void onCancelSuccess();

    void onCancelFailed();

    void onCancelError(String msg);

    void onRejectError(String msg);
}
