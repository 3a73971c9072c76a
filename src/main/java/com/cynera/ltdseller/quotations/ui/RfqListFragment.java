/*
 * Shows the seller's missed RFQs as a paged list. requestPage asks QuotationPresenter for the page
 * at offset. showRfqList appends the reply, stores the server's offset and total, and shows an
 * empty or error message when nothing came back. While a page loads, a placeholder Order sits at
 * the end of a non-empty list, or the base progress shows for an empty one; showLoading and
 * hideLoading must agree on which. isLoading, shared with the base class, keeps scrolling and
 * refresh from overlapping requests.
 */
package com.cynera.ltdseller.quotations.ui;

import android.os.Bundle;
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

public class RfqListFragment extends BaseListFragment implements BaseListAdapter.BaseClickListener,
        RfqListView {
    private List<Order> items = new ArrayList<>();
    /**
     * The single placeholder object appended while a later page loads.
     */
    private Order loadingItem = new Order();
    /**
     * Offset for the next request; each reply overwrites it, a refresh resets it to 0, and
     * together with totalCount it feeds shouldLoadMore.
     */
    private int offset = 0;
    private int totalCount = 0;

    /**
     * With 10 rows the placeholder goes in at index 10, and with none the full progress shows; a
     * swipe refresh keeps its own spinner and adds nothing.
     */
    private void showLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (this.items != null && (!this.items.isEmpty())) {
            addLoadingItem();
        } else {
            showProgress();
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }


    /**
     * This must mirror showLoading: the loading row is removed only when one was added to a
     * non-empty list.
     */
    private void hideLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else if (this.items != null && (!this.items.isEmpty())) {
            removeLoadingItem();
        } else {
            hideProgress();
        }

    }

    private void notifyAdapterChanged() {
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void requestPage() {
        QuotationPresenter presenter = (QuotationPresenter) getPresenter();
        if (presenter != null) {
            isLoading = true;
            showLoading();
            // Only missed RFQs are requested, for the page starting at offset.
            presenter.fetchRfqs(getContext(), new RfqFilter(RfqFilter.RfqStatus.missed, offset));
        }
    }

    @Override
    public void showRfqList(RfqListEnvelope rfqList) {
        isLoading = false;
        if (getActivity() == null) {
            return;
        }
        // hideLoading runs before the append, so the placeholder, still the last row, is removed
        // rather than left above the new rows.
        hideLoading();
        if (rfqList != null && rfqList.data != null) {
            offset = rfqList.data.offset;
            totalCount = rfqList.data.totalCount;
            if (rfqList.data.items != null && (!rfqList.data.items.isEmpty())) {
                items.addAll(rfqList.data.items);
                notifyAdapterChanged();
                return;
            }
        }
        // Reached for a null envelope or null data and for an empty page.
        showEmptyMessage();
    }

    @Override
    public void onItemClicked(int position) {

    }

    @Override
    public void showLoadError() {
        if (getActivity() == null) {
            return;
        }
        isLoading = false;
        hideLoading();
        showEmptyMessage();
    }

    /**
     * With no rows the empty state shows; when earlier pages are on screen, the same outcome shows
     * the not-available message and keeps those rows.
     */
    private void showEmptyMessage() {
        if (items.isEmpty()) {
            showEmptyState("");
        } else {
            showErrorMessage(getString(R.string.data_not_available));
        }
    }


    public void addLoadingItem() {
        this.loadingItem.selected = true;
        this.items.add(loadingItem);
        recyclerView.getAdapter().notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the last row, counting on it being the placeholder added by addLoadingItem.
     */
    public void removeLoadingItem() {
        int lastIndex = this.items.size() - 1;

        this.items.remove(lastIndex);
        recyclerView.getAdapter().notifyItemRemoved(lastIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new QuotationPresenter(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested once the activity exists, after onViewCreated has attached
        // the adapter.
        requestPage();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsEvents.trackQuotationsMissed();
        // The adapter holds the items list itself, so appends and the placeholder appear after the
        // notify calls.
        recyclerView.setAdapter(new QuotationListAdapter(items, this, true));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on every scroll state change, with isLoading set here as well as inside
                // requestPage.
                if (shouldLoadMore(offset, totalCount) && getPresenter() != null) {
                    isLoading = true;
                    requestPage();
                }
            }
        });

    }

    @Override
    public void onActionSuccess() {

    }

    @Override
    public void onActionFailure() {

    }

    @Override
    public void onRefresh() {
        // No reload while a request is out: its reply ends the loading, and a second reply would
        // take a real row for the placeholder and append stale rows.
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!items.isEmpty()) {
            items.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Restarting at 0 after the clear means the first reply fills the list from the top.
        offset = 0;
        this.requestPage();
    }
}
