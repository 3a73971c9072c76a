/*
 * Lists cancelled orders using PagedOrdersFragment's paging, with an OrderListAdapter in mode 4
 * and an analytics event when the view is created. Item clicks do nothing.
 */
package com.cynera.ltdseller.orders.ui;

import android.os.Bundle;
import android.view.View;

import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.ui.adapter.OrderListAdapter;

public class OrderListFragment extends PagedOrdersFragment {

    @Override
    public void onItemClicked(int position) {
        // Nothing to do here
    }

    @Override
    protected String getStatusType() {
        return OrderListRequest.OrderStatus.cancelledStatus;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsEvents.trackOrdersCancelled();
        recyclerView.setAdapter(new OrderListAdapter(orders, this, 4));
    }

    @Override
    protected void notifyListChanged() {
        // The null check covers a list refresh arriving before onViewCreated sets the adapter.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
