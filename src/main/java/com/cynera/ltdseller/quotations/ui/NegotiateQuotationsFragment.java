/*
 * Shows the seller's negotiated quotations as a paged vertical list. Each page is fetched through
 * a QuotationPresenter with a negotiated-status RfqFilter and the current offset, and arrives in
 * showRfqList (or showLoadError on failure). The adapter holds the same quotations list, so every
 * add, remove or clear here is followed by an adapter notification. While a request is out,
 * isLoading is set and one loading indicator shows: the swipe spinner, a full-screen progress, or
 * a placeholder row at the end; hideLoading takes down the matching one. A negotiate broadcast
 * removes the row last opened for messages, and a requote broadcast or the tab becoming visible
 * reloads from offset 0.
 */
package com.cynera.ltdseller.quotations.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.ui.BaseListFragment;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.quotations.presenter.QuotationPresenter;
import com.cynera.ltdseller.quotations.view.RfqListView;
import com.cynera.ltdseller.quotations.model.Order;
import com.cynera.ltdseller.quotations.model.RfqFilter;
import com.cynera.ltdseller.quotations.model.RfqListEnvelope;
import com.cynera.ltdseller.quotations.ui.adapters.QuotationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NegotiateQuotationsFragment extends BaseListFragment implements BaseListAdapter.BaseClickListener, RfqListView, QuotationListAdapter.MessageClickListener {

    private List<Order> quotations = new ArrayList<>();
    /**
     * Offset to request next; the server's reply overwrites it and onReload resets it to 0.
     */
    private int offset = 0;
    /**
     * Filled from each server reply; the scroll listener passes it with offset to shouldLoadMore
     * to decide whether to fetch another page.
     */
    private int totalCount = 0;
    // Placeholder row shown at the end of the list while the next page loads
    private Order loadingItem = new Order();
    /**
     * Set in onMessageClicked; removeQuotation deletes the row at this index when a negotiate
     * broadcast arrives, so it must still point at the row that was opened.
     */
    private int selectedPosition;
    /**
     * The hosting activity, cast in onActivityCreated; a host that does not implement ListListener
     * fails there with a ClassCastException.
     */
    private ListListener listener;

    /**
     * On a requote broadcast the list is rebuilt from offset 0, unless a load is already running.
     */
    private BroadcastReceiver requoteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReload();
        }
    };

    /**
     * On a negotiate broadcast the row at selectedPosition is dropped locally, without a new
     * fetch.
     */
    private BroadcastReceiver negotiateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            removeQuotation();
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        listener = (ListListener) getActivity();
        // The first page is requested here; the presenter already exists because onCreate runs
        // before onActivityCreated.
        requestQuotations();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void showLoadError() {
        // The flag is cleared before the activity check, so a detached fragment does not keep
        // later reloads and scroll loads blocked.
        isLoading = false;
        if (getActivity() == null) {
            return;
        }
        hideLoading();
        showEmptyState();
    }

    @Override
    public void onActionSuccess() {

    }

    @Override
    public void onActionFailure() {

    }

    @Override
    public void onItemClicked(int position) {

    }

    @Override
    public void showRfqList(RfqListEnvelope rfqListEnvelope) {
        isLoading = false;
        if (getActivity() == null) {
            return;
        }
        // The indicator goes away before new rows are appended, so the placeholder row is still
        // the last row when removeLoadingItem takes it out.
        hideLoading();
        if (rfqListEnvelope != null && rfqListEnvelope.data != null) {
            // The next request sends whatever offset the server returned, not a count kept on this
            // side.
            offset = rfqListEnvelope.data.offset;
            totalCount = rfqListEnvelope.data.totalCount;
            if (rfqListEnvelope.data.items != null && !rfqListEnvelope.data.items.isEmpty()) {
                quotations.addAll(rfqListEnvelope.data.items);
                refreshAdapter();
                return;
            }
        }
        // A null envelope, null data or an empty page all end here.
        showEmptyState();
    }

    /**
     * With no rows the empty state shows; with rows already listed they stay and a
     * data-not-available message shows instead.
     */
    private void showEmptyState() {
        if (quotations.isEmpty()) {
            showEmptyState("");
        } else {
            showErrorMessage(getString(R.string.data_not_available));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new QuotationPresenter(this));
    }

    private void registerReceivers() {
        // No receivers are registered while the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(negotiateReceiver,
                    new IntentFilter(".negotiate.quotation"));
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(requoteReceiver,
                    new IntentFilter(".requote.quotation"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Every time this tab becomes the visible one the list is reloaded, which onReload
            // skips while a request is out.
            onReload();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerReceivers();
        AnalyticsEvents.trackQuotationsNegotiated();
        // The adapter receives the fragment's own list, so it sees changes only after the notify
        // calls made here; this fragment also serves as its click and message listener.
        recyclerView.setAdapter(new QuotationListAdapter(quotations, this, this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on every scroll state change.
                if (shouldLoadMore(offset, totalCount) && getPresenter() != null) {
                    isLoading = true;
                    requestQuotations();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterReceivers();
    }

    private void unregisterReceivers() {
        // Both receivers go with the view, also when the activity is finishing.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(negotiateReceiver);
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(requoteReceiver);
    }

    private void refreshAdapter() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * During pull-to-refresh the spinner already shows, so nothing is added; with no rows a
     * full-screen progress shows; otherwise a placeholder row is appended.
     */
    private void showLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (quotations == null || quotations.isEmpty()) {
            showProgress();
        } else {
            addLoadingItem();
        }
    }

    private void hideLoading() {
        // Uses the same order of checks as showLoading, so whichever indicator showLoading chose
        // is the one removed.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (quotations == null || quotations.isEmpty()) {
            hideProgress();
        } else {
            removeLoadingItem();
        }
    }

    public void removeLoadingItem() {
        // Removes the last row, whatever it is. With 11 rows including the placeholder, index 10
        // is removed and notifyItemRemoved(10) gets the new size, 10.
        quotations.remove(quotations.size() - 1);
        recyclerView.getAdapter().notifyItemRemoved(quotations.size());
    }

    public void addLoadingItem() {
        // The placeholder's selected flag is set before it is added; with 10 rows it lands at
        // index 10 and notifyItemInserted(10) is sent.
        loadingItem.selected = true;
        quotations.add(loadingItem);
        recyclerView.getAdapter().notifyItemInserted(quotations.size() - 1);
    }

    @Override
    public void onReload() {
        // No reload while a request is out: its reply ends the loading, and a second reply would
        // take a real row for the placeholder and append stale rows.
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Old rows go first so that the page from offset 0 is not appended after them.
        if (!quotations.isEmpty()) {
            quotations.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        offset = 0;
        requestQuotations();
    }

    private void requestQuotations() {
        QuotationPresenter presenter = (QuotationPresenter) getPresenter();
        if (presenter != null) {
            // isLoading and the indicator are set before the fetch, so the reply's hideLoading
            // finds the indicator in place; with no presenter nothing happens.
            isLoading = true;
            showLoading();
            presenter.fetchRfqs(getContext(), new RfqFilter(RfqFilter.RfqStatus.negotiated, offset));
        }
    }

    public void removeQuotation() {
        // The bounds check keeps a stale index from throwing after the list has shrunk or been
        // reloaded; once the last row goes the empty state shows.
        if (quotations != null && !quotations.isEmpty() && selectedPosition < quotations.size()) {
            quotations.remove(selectedPosition);
            recyclerView.getAdapter().notifyItemRemoved(selectedPosition);
            if (quotations.isEmpty()) {
                showEmptyState("");
            }
        }
    }

    @Override
    public void onMessageClicked(int position) {
        // The row is remembered so that a later negotiate broadcast removes this quotation.
        selectedPosition = position;
        AnalyticsEvents.trackQuotationsMessage();
        listener.onQuotationMessagesClicked(quotations.get(position));
    }
}
