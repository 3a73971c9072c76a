/*
 * Base for order lists that load one page at a time from OrderListingPresenter, filtered by the
 * status each subclass gives. The offset always equals the number of orders held, and each request
 * asks for the next page from there. A scroll listener requests more while the base class's
 * shouldLoadMore allows. While a page loads, a placeholder row or a progress view is shown, and
 * stopLoading takes it away before the new orders are added. Pull to refresh clears the list and
 * starts again from offset 0.
 */
package com.cynera.ltdseller.orders.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseListFragment;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter.BaseClickListener;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.orders.model.OrderItem;
import com.cynera.ltdseller.orders.model.OrderListData;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.presenter.OrderListingPresenter;
import com.cynera.ltdseller.orders.view.OrderListView;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedOrdersFragment extends BaseListFragment implements OrderListView, BaseClickListener {

    /**
     * Total number of orders on the server, as last reported; the scroll check compares it with
     * offset.
     */
    protected int totalCount;
    protected List<OrderItem> orders = new ArrayList<>();
    protected String supportPhone;
    /**
     * Index of the row that removeSelectedOrder takes out; subclasses set it when the user acts on
     * a row.
     */
    protected int selectedPosition;

    /**
     * A single shared placeholder object, added at the end of orders while the next page loads.
     */
    private OrderItem loadingItem = new OrderItem();
    protected ListListener homeActivity;
    protected int offset = 0;

    protected abstract String getStatusType();

    private void showEmptyState() {
        // An empty list shows the empty state, but a failed or empty later page keeps the existing
        // rows and shows an error message instead.
        if (orders.isEmpty()) {
            showEmptyState("");
        } else {
            showErrorMessage(getString(R.string.data_not_available));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        homeActivity = (LTDHomeActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new OrderListingPresenter(this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (shouldLoadMore(offset, totalCount) && getPresenter() != null) {
                    // Set before the request and cleared in onOrdersLoaded and onOrdersError, so
                    // the base class can hold off duplicate page requests.
                    isLoading = true;
                    loadNextPage();
                }
            }
        });
    }

    @Override
    public void onOrdersLoaded(OrderListData data) {
        isLoading = false;
        if (getActivity() == null) return;
        // Must come before addAll, because stopLoading removes the last row on the assumption that
        // it is the placeholder.
        stopLoading();
        if (data != null) {
            totalCount = data.totalCount;
            if (data.orders != null && !data.orders.isEmpty()) {
                orders.addAll(data.orders);
                notifyListChanged();
            } else {
                showEmptyState();
            }

            if (data.customerSupport != null) {
                supportPhone = data.customerSupport.phone;
            }

        } else {
            showEmptyState();
        }
        // For example, two pages of 20 give offset 40, so the next request starts at 40.
        // onOrdersError leaves offset unchanged, so the same page is requested again.
        offset = orders.size();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    protected abstract void notifyListChanged();

    // Appends a placeholder row shown while the next page is loading
    protected void showLoadingItem() {
        loadingItem.selected = true;
        orders.add(loadingItem);
        // Notified at the inserted row's index, the last one.
        recyclerView.getAdapter().notifyItemInserted(orders.size() - 1);
    }

    protected void removeLoadingItem() {
        orders.remove(orders.size() - 1);
        // After the removal, size equals the placeholder's former index; for example, 10 orders
        // plus the placeholder gives 11, and the placeholder is removed and notified at 10.
        recyclerView.getAdapter().notifyItemRemoved(orders.size());
    }

    protected void startLoadMore() {
        // A pull to refresh already shows its own spinner, so no placeholder or progress view is
        // added.
        if (swipeRefreshLayout.isRefreshing()) return;
        if (!orders.isEmpty()) {
            showLoadingItem();
        } else {
            showProgress();
        }
    }

    protected void stopLoading() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // A non-empty list means startLoadMore added a placeholder, so the last row is taken
            // off; an empty list means the progress view was shown instead.
            if (orders != null && !orders.isEmpty()) {
                removeLoadingItem();
            } else {
                hideProgress();
            }
        }
    }


    @Override
    public void onOrdersError() {
        isLoading = false;
        if (getActivity() == null) return;
        stopLoading();
        showEmptyState();
    }

    public void removeSelectedOrder() {
        if (orders == null || orders.isEmpty()) return;
        // No bounds check is made, so selectedPosition must still point at a row in orders.
        orders.remove(selectedPosition);
        recyclerView.getAdapter().notifyItemRemoved(selectedPosition);

        if (orders.isEmpty()) {
            showEmptyState("");
        }
    }

    protected void loadNextPage() {
        OrderListingPresenter presenter = (OrderListingPresenter) getPresenter();
        if (presenter != null) {
            startLoadMore();
            // Requests the page that starts at the current offset for this subclass's status.
            presenter.loadOrders(getContext(), new OrderListRequest(getStatusType(), offset));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page loads here, after the view and its adapter exist.
        loadNextPage();
    }

    @Override
    public void onRefresh() {
        // The adapter is told only when rows were actually removed, and offset is reset so that
        // the reload starts from the first page.
        if (!orders.isEmpty()) {
            orders.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        offset = 0;
        loadNextPage();
    }

}
