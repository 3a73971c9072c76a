/*
 * Abstract list fragment that loads offers page by page through a PaymentPresenter, picking the
 * outstanding or history request from an integer mode that subclasses set. A scroll listener asks
 * for another page whenever shouldLoadMore allows it. Progress shows in one of three ways: the
 * swipe-refresh spinner if it is already running, an extra placeholder row at the end of a
 * non-empty list, or the full progress view for an empty list. hidePageProgress makes the same
 * three-way choice to undo it. refresh clears the rows and page counters before requesting again,
 * and startRequest stores the date filter that history requests send.
 */
package com.cynera.ltdseller.payments.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynera.ltdseller.common.ui.BaseListFragment;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.payments.model.DateFilterRequest;
import com.cynera.ltdseller.payments.presenter.PaymentPresenter;
import com.cynera.ltdseller.payments.view.OutstandingView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedListFragment extends BaseListFragment
        implements BaseListAdapter.BaseClickListener, OutstandingView {

    private DateFilterRequest dateFilterRequest;
    /**
     * Mode 0 loads outstanding items and mode 1 loads history with dateFilterRequest;
     * requestPage's switch has no case for any other value, so nothing is requested.
     */
    private int mode;

    protected List<Offer> items = new ArrayList<>();
    protected int pageIndex = 0;
    protected int totalPages;
    /**
     * One shared Offer instance serves as the placeholder row, so each add and remove works on the
     * same object.
     */
    private Offer loadingItem = new Offer();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setPresenter(new PaymentPresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This runs on every scroll state change, not only when scrolling stops, so
                // shouldLoadMore and the presenter null check are what keep extra requests from
                // being sent.
                if (shouldLoadMore(pageIndex, totalPages) && getPresenter() != null) {
                    isLoading = true;
                    showPageProgress();
                    requestPage();
                }
            }
        });
    }

    @Override
    public void onPageChanged(int page) {

    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    protected void addLoadingItem() {
        loadingItem.selected = true;
        items.add(loadingItem);
        // Once the add is done, the new row's index is items.size() - 1.
        recyclerView.getAdapter().notifyItemInserted(items.size() - 1);
    }

    protected void removeLoadingItem() {
        items.remove(items.size() - 1);
        // After the remove, items.size() equals the old last index, which is the removed row's
        // position. For example, with 5 rows and the placeholder at 4, the list drops to 4 and
        // position 4 is reported. This assumes the last row is the placeholder.
        recyclerView.getAdapter().notifyItemRemoved(items.size());
    }

    protected void showPageProgress() {
        // While the swipe spinner is showing, no other indicator is added, which matches
        // hidePageProgress clearing only the spinner in that case.
        if (swipeRefreshLayout.isRefreshing()) {
            return;
        }
        if (!items.isEmpty()) {
            addLoadingItem();
        } else {
            showProgress();
        }
    }

    protected void hidePageProgress() {
        // The order mirrors showPageProgress: undo whichever progress indicator was shown.
        if (swipeRefreshLayout.isRefreshing()) {//reset refresh layout
            swipeRefreshLayout.setRefreshing(false);
        } else if (items != null && !items.isEmpty()) {
            removeLoadingItem();
        } else {
            hideProgress();
        }
    }

    protected void requestPage() {
        switch (mode) {
            // Both cases cast the presenter, relying on onCreate having installed a
            // PaymentPresenter.
            case 0:
                ((PaymentPresenter) getPresenter()).loadOutstanding(getActivity());
                break;
            case 1:
                ((PaymentPresenter) getPresenter()).loadHistory(getActivity(), dateFilterRequest);
                break;
        }
    }

    protected void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void startRequest(String dateFilter) {
        // Each call replaces the stored filter. It shows the full progress view instead of the
        // placeholder row.
        dateFilterRequest = new DateFilterRequest(dateFilter);
        showProgress();
        requestPage();
    }

    @Override
    public void refresh() {
        // The adapter is told about the change only when rows were actually cleared.
        if (!items.isEmpty()) {
            items.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // Both counters go back to 0 so paging starts again from the first page.
        pageIndex = 0;
        totalPages = 0;
        requestPage();
    }

}
