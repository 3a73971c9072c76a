/*
 * Lists the orders in the "new" status and lets the seller accept or reject each one, building on
 * the paging in PagedOrdersFragment. Accepting records the row in selectedPosition and passes the
 * order to LTDHomeActivity. Rejecting is a chain of steps. onReject loads the reasons,
 * showRejectReasons opens a dialog, and onReasonSelected stores the code and comment. onConfirmed
 * sends the rejection, and onOrderRejected removes the row. A local broadcast ".new.order" also
 * removes the selected row, and the list reloads whenever the tab becomes visible.
 */
package com.cynera.ltdseller.orders.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.DialogUtils.CustomReasonListener;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.orders.model.CancelReasonResponse;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.presenter.OrderListingPresenter;
import com.cynera.ltdseller.orders.ui.adapter.OrderListAdapter;
import com.cynera.ltdseller.orders.view.OrderActionView;

public class NewOrdersFragment extends PagedOrdersFragment implements CustomReasonListener,
        OrderActionView, OrderListAdapter.OnOrderDecisionListener {

    /**
     * Set in onAttach by a cast to LTDHomeActivity, so a host of any other class throws
     * ClassCastException when the fragment attaches.
     */
    private ListListener orderAcceptor;
    /**
     * orderId, reason and comment carry one rejection from onReject through the dialog callbacks
     * to onConfirmed.
     */
    private String orderId;
    private String reason;
    private String comment;

    private BroadcastReceiver newOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removes the row at selectedPosition, which is the one last accepted or rejected, not
            // an order named in the intent.
            removeSelectedOrder();
        }
    };

    private void registerNewOrderReceiver() {
        // A finishing activity is skipped, so no receiver is left registered on an activity that
        // is going away.
        if (getActivity() == null || getActivity().isFinishing()) return;
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newOrderReceiver, new IntentFilter(".new.order"));
    }

    private void unregisterNewOrderReceiver() {
        if (getActivity() == null) return;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newOrderReceiver);
    }

    @Override
    public void onItemClicked(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        orderAcceptor = (LTDHomeActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered with the view, as it is unregistered in onDestroyView, so a view rebuilt
        // without reattaching receives again.
        registerNewOrderReceiver();
        AnalyticsEvents.trackOrdersNew();
        // The fragment serves as both click and decision listener, so onAccept and onReject come
        // back here.
        recyclerView.setAdapter(new OrderListAdapter(orders, this, this, OrderListAdapter.MODE_NEW));
    }

    @Override
    protected String getStatusType() {
        return OrderListRequest.OrderStatus.newStatus;
    }

    @Override
    protected void notifyListChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showRejectReasons(CancelReasonResponse response) {
        if (getActivity() == null) return;
        hideProgress();
        // The fragment is the reason dialog's listener, so the choices come back through
        // onReasonSelected and onConfirmed.
        DialogUtils.showReasonDialog(getContext(), getString(R.string.reject_order_dialog_title), getString(R.string.neg_btn_reject_dialog),
                getString(R.string.pos_btn_reject_order), response.response.getReasons(), this);
    }

    @Override
    public void onOrderRejected() {
        if (getActivity() == null) return;
        Toast.makeText(getContext(), getResources().getString(R.string.reject_order_success), Toast.LENGTH_SHORT).show();
        // Logs the reason code stored by onReasonSelected, which may still be null if no code was
        // chosen.
        AnalyticsEvents.trackRejectOrderReason(AppPreferences.getInstance(getContext()).getUserId(), reason, AppPreferences.getInstance(getContext()).getMobile());
        hideProgress();
        // selectedPosition was set in onReject, so the row removed is the one the seller rejected.
        removeSelectedOrder();
    }

    @Override
    public void onRejectOrderFailed(String errorMsg) {
        if (getActivity() == null) return;
        hideProgress();
        Toast.makeText(getContext(), errorMsg != null ? errorMsg : getResources().getString(R.string.message_reject_failed),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * This screen only rejects orders, so these cancel callbacks from OrderActionView do nothing.
     */
    @Override
    public void showCancelReasons(CancelReasonResponse response) {

    }

    @Override
    public void onCancelOrderFailed(String errorMsg) {

    }

    @Override
    public void onOrderCancelled() {

    }

    @Override
    public void onReject(int position) {
        selectedPosition = position;
        // Any earlier order id is overwritten, so only the most recent rejection can be confirmed.
        orderId = orders.get(position).order.orderId;
        // A new rejection starts with no reason or comment picked.
        reason = null;
        comment = null;
        // With no presenter, no reasons are loaded and the analytics event is not sent.
        OrderListingPresenter presenter = (OrderListingPresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            presenter.loadRejectReasons(getContext());
            AnalyticsEvents.trackOrdersReject(AppPreferences.getInstance(getContext()).getUserId(), AppPreferences.getInstance(getContext()).getUserLocation(), orders.get(position).product.name,
                    orders.get(position).order.quantity, orders.get(position).order.orderId, AppPreferences.getInstance(getContext()).getMobile());
        }
    }

    @Override
    public void onConfirmed() {
        OrderListingPresenter presenter = (OrderListingPresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            // Sends whatever reason and comment the dialog left, which can be null and ""
            // respectively.
            presenter.rejectOrder(getContext(), orderId, reason, comment);
        }
    }

    @Override
    public void onReasonSelected(String code, String comment) {
        // An empty code keeps the reason picked earlier in this rejection
        if (code != null)
            reason = code.isEmpty() ? reason : code;
        // For example, code "R2" with comment null stores reason "R2" and comment "".
        this.comment = comment == null ? "" : comment;
    }

    @Override
    public void onAccept(int position) {
        // The accept event is logged before the id check, so a refused accept is still tracked.
        AnalyticsEvents.trackOrdersAccept(AppPreferences.getInstance(getContext()).getUserId(), AppPreferences.getInstance(getContext()).getUserLocation(), orders.get(position).product.name, orders.get(position).order.quantity,
                orders.get(position).order.orderId, AppPreferences.getInstance(getContext()).getMobile());
        if (TextUtils.isEmpty(orders.get(position).order.orderId)) {
            Toast.makeText(getContext(), R.string.message_cannot_accept_order, Toast.LENGTH_SHORT).show();
            return;
        }
        // Recorded so that the ".new.order" broadcast can later remove this row.
        selectedPosition = position;
        orderAcceptor.onOrderClicked(orders.get(position));
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Reloads from offset 0 each time the tab is shown, so switching tabs always shows fresh
        // data.
        if (visible) onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterNewOrderReceiver();
    }
}
