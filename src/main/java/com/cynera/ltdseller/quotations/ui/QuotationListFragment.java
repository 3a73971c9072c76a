/*
 * Shows a paged, pull-to-refresh list of quotations fetched through QuotationPresenter with the
 * successful status filter. requestNextPage sends the current offset, and showRfqList or
 * showLoadError answers it; a successful answer stores the returned offset and total count and
 * appends its rows. isLoading is set for each request and cleared by each answer, and onReload
 * refuses to start while it is set. While a request is out, loading shows as one of three things:
 * the refresh spinner, a full-screen progress view on an empty list, or a placeholder row at the
 * list's end. stopLoading must undo whichever of these showLoading chose.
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
import com.cynera.ltdseller.quotations.model.Order;
import com.cynera.ltdseller.quotations.model.RfqFilter;
import com.cynera.ltdseller.quotations.model.RfqListEnvelope;
import com.cynera.ltdseller.quotations.presenter.QuotationPresenter;
import com.cynera.ltdseller.quotations.ui.adapters.QuotationListAdapter;
import com.cynera.ltdseller.quotations.view.RfqListView;

import java.util.ArrayList;
import java.util.List;

public class QuotationListFragment extends BaseListFragment implements
        BaseListAdapter.BaseClickListener, RfqListView {

    /**
     * Offset from the last response, sent with the next page request; onReload sets it back to 0.
     */
    private int offset = 0;
    /**
     * Total count from the last response; together with offset it decides in the scroll listener
     * whether another page is fetched.
     */
    private int totalCount = 0;
    /**
     * Rows given to the adapter; every change here is followed by an adapter notify call so that
     * positions stay in step.
     */
    private List<Order> quotations = new ArrayList<>();
    /**
     * One placeholder instance, reused each time a page loads below existing rows; it is marked
     * selected before being appended.
     */
    private Order loadingItem = new Order();

    private void notifyAdapterChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showLoading() {
        // A running swipe refresh already shows the load, so nothing is added; otherwise a list
        // with rows gets the placeholder row and an empty list gets the full progress view.
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }

        if (quotations != null && !quotations.isEmpty()) {
            addLoadingItem();
        } else {
            showProgress();
        }
    }

    /**
     * Must mirror showLoading exactly, or a real item would be removed in place of the
     * placeholder.
     */
    private void stopLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (quotations != null && !quotations.isEmpty()) {
            removeLoadingItem();
        } else {
            hideProgress();
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        AnalyticsEvents.trackQuotationsSuccessful();

        recyclerView.setAdapter(new QuotationListAdapter(quotations, this,
                false));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked on every scroll-state change; isLoading is raised here before the
                // request as well as inside requestNextPage.
                if (shouldLoadMore(offset, totalCount) && getPresenter() != null) {
                    isLoading = true;
                    requestNextPage();
                }

            }
        });
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that the first requestNextPage in onActivityCreated finds a presenter;
        // with none, requestNextPage does nothing.
        setPresenter(new QuotationPresenter(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestNextPage();
    }

    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void showRfqList(RfqListEnvelope response) {
        // Cleared before the detached check, so a reply that arrives after the fragment has left
        // does not block a later reload.
        isLoading = false;

        if (getActivity() == null) { // Fragment not available
            return;
        }

        // The placeholder is removed before new rows are appended; appending first would leave it
        // between old and new rows, and the removal would then take the last real row.
        stopLoading();

        // A reply without data leaves offset and totalCount as they were.
        if (response == null || response.data == null) {
            showEmptyState();
            return;
        }

        offset = response.data.offset;
        totalCount = response.data.totalCount;
        if (response.data.items != null && !response.data.items.isEmpty()) {
            quotations.addAll(response.data.items);
            notifyAdapterChanged();
        } else {
            showEmptyState();
        }
    }

    private void showEmptyState() {

        // An empty list shows the empty state; if rows are already shown, a page with no items
        // keeps them and shows a message instead.
        if (quotations.isEmpty()) {
            showEmptyState("");
        } else {
            showErrorMessage(getString(R.string.data_not_available));
        }
    }

    @Override
    public void showLoadError() {

        if (getActivity() == null) { // Fragment not available
            return;
        }
        isLoading = false;
        stopLoading();
        showEmptyState();
    }

    @Override
    public void onActionFailure() {

    }

    @Override
    public void onActionSuccess() {

    }

    @Override
    public void onReload() {
        // No reload while a request is out: its reply ends the loading, and a second reply would
        // take a real row for the placeholder and append stale rows.
        if (isLoading) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // offset is reset but totalCount is left as it was until the next response arrives.
        if (!quotations.isEmpty()) {
            // Rows are cleared and offset is reset so that page one replaces the list; because the
            // swipe spinner is running, showLoading adds no placeholder and stopLoading only turns
            // the spinner off.
            quotations.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        offset = 0;
        requestNextPage();
    }

    private void requestNextPage() {
        QuotationPresenter presenter = (QuotationPresenter) getPresenter();
        if (presenter != null) {
            isLoading = true;
            showLoading();
            presenter.fetchRfqs(getContext(), new RfqFilter(
                    RfqFilter.RfqStatus.successful, offset));
        }
    }

    public void removeLoadingItem() {
        // Removes the last row without checking that it is the placeholder, and throws on an empty
        // list; the notify index equals the new size, which is the removed row's old position.
        quotations.remove(quotations.size() - 1);
        recyclerView.getAdapter().notifyItemRemoved(quotations.size());
    }

    public void addLoadingItem() {
        loadingItem.selected = true;
        quotations.add(loadingItem);
        // The appended placeholder's position is the size minus one.
        recyclerView.getAdapter().notifyItemInserted(quotations.size() - 1);
    }
}
