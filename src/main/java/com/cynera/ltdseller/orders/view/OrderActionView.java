package com.cynera.ltdseller.orders.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.orders.model.CancelReasonResponse;

/**
 * Callbacks for cancel and reject actions: loading their reason lists, their outcomes, and
 * error messages.
 */
public interface OrderActionView extends BaseView {

    void showCancelReasons(CancelReasonResponse cancelReasonResponse);

    void showRejectReasons(CancelReasonResponse cancelReasonResponse);

    void onOrderCancelled();

    void onOrderRejected();

    void onCancelOrderFailed(String msg);

    void onRejectOrderFailed(String msg);
}
