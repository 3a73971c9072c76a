package com.cynera.ltdseller.orders.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.orders.model.CancelReasonResponse;
import com.cynera.ltdseller.orders.model.OrderItem;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.presenter.OrderListingPresenter;
import com.cynera.ltdseller.orders.ui.adapter.OrderListAdapter;
import com.cynera.ltdseller.orders.view.OrderActionView;

/**
 * Orders with the processing status (accepted, not yet packed), adapter mode 1. A row's pack
 * button opens PackingActivity for the order; its cancel button loads the cancel reasons from
 * the server, asks for one in the reason dialog and cancels the order with it.
 */
public class ProcessingOrdersFragment extends PagedOrdersFragment implements OrderActionView,
        OrderListAdapter.OnOrderDecisionListener, DialogUtils.CustomReasonListener {

    /**
     * Matched in onActivityResult to reload after packing.
     */
    private static final int REQUEST_PACKING = 1;

    /**
     * These hold the cancellation in progress, from onReject through the reason dialog to
     * onConfirmed.
     */
    private String orderId;
    private String reason;
    private String comment;

    @Override
    protected String getStatusType() {
        return OrderListRequest.OrderStatus.processingStatus;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsEvents.trackOrdersProcessing();
        // This fragment is both the click and the decision listener, so pack and cancel reach
        // onAccept and onReject.
        recyclerView.setAdapter(new OrderListAdapter(orders, this, this, OrderListAdapter.MODE_PROCESSING));
    }

    @Override
    protected void notifyListChanged() {
        // The adapter is null until onViewCreated sets it.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClicked(int position) {
        // A row does nothing by itself; its pack and cancel buttons act.
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Reloads each time the tab is shown, as an order accepted in the new tab moves here.
        if (visible && getView() != null) onRefresh();
    }

    /** Pack: the packing screen scans or takes the serial numbers and makes the invoice. */
    @Override
    public void onAccept(int position) {
        Intent intent = new Intent(getActivity(), PackingActivity.class);
        // The position comes from the adapter, so it indexes this same orders list.
        intent.putExtra("order", orders.get(position));
        startActivityForResult(intent, REQUEST_PACKING);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PackingActivity sets no result; a packed order has left this tab, so the list reloads.
        if (requestCode == REQUEST_PACKING && getView() != null) onRefresh();
    }

    /** Cancel: the reasons come from the server first (showCancelReasons). */
    @Override
    public void onReject(int position) {
        OrderListingPresenter presenter = (OrderListingPresenter) getPresenter();
        if (presenter == null) return;
        // Kept so the row can be removed once the cancellation succeeds.
        selectedPosition = position;
        OrderItem item = orders.get(position);
        orderId = item.order.orderId;
        // Reset so a reason picked for an earlier order is never sent for this one.
        reason = null;
        comment = "";
        showProgress();
        // The progress stays until showCancelReasons hides it.
        presenter.loadCancelReasons(getContext());
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        AnalyticsEvents.trackOrdersCancel(preferences.getUserId(), preferences.getUserLocation(),
                item.product == null ? null : item.product.name, preferences.getMobile());
    }

    @Override
    public void showCancelReasons(CancelReasonResponse response) {
        // A reply that comes after the fragment has left its activity is dropped.
        if (getActivity() == null) return;
        hideProgress();
        if (response == null || response.response == null) {
            showErrorMessage(getString(R.string.something_went_wrong));
            return;
        }
        DialogUtils.showReasonDialog(getContext(), getString(R.string.cancel_order_dialog_title),
                getString(R.string.neg_btn_cancel_order_dialog), getString(R.string.pos_btn_cancel_order),
                response.response.getReasons(), this);
    }

    @Override
    public void onReasonSelected(String code, String comment) {
        // An empty code (nothing picked yet) keeps the reason chosen before.
        if (!TextUtils.isEmpty(code)) reason = code;
        // A null comment is stored as empty.
        this.comment = comment == null ? "" : comment;
    }

    @Override
    public void onConfirmed() {
        // Without a reason nothing is sent; the seller gets a toast instead.
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(getContext(), R.string.select_reason, Toast.LENGTH_SHORT).show();
            return;
        }
        OrderListingPresenter presenter = (OrderListingPresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            presenter.cancelOrder(getContext(), orderId, reason, comment);
        }
    }

    @Override
    public void onOrderCancelled() {
        if (getActivity() == null) return;
        hideProgress();
        Toast.makeText(getContext(), R.string.cancel_order_success, Toast.LENGTH_SHORT).show();
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        // reason is still the one sent in onConfirmed.
        AnalyticsEvents.trackCancelOrderReason(preferences.getUserId(), reason, preferences.getMobile());
        // Removes the row at selectedPosition, set when the cancellation began.
        removeSelectedOrder();
    }

    @Override
    public void onCancelOrderFailed(String errorMsg) {
        if (getActivity() == null) return;
        hideProgress();
        // Falls back to the local message when the server sends none.
        Toast.makeText(getContext(), errorMsg != null ? errorMsg : getString(R.string.message_cancel_failed),
                Toast.LENGTH_SHORT).show();
    }

    /** Orders in this tab are never rejected; a reject reply only ends the progress. */
    @Override
    public void showRejectReasons(CancelReasonResponse response) {
        hideProgress();
    }

    @Override
    public void onOrderRejected() {
        hideProgress();
    }

    @Override
    public void onRejectOrderFailed(String errorMsg) {
        hideProgress();
    }
}
