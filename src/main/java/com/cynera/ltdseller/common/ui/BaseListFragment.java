package com.cynera.ltdseller.common.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cynera.ltdseller.orders.model.OrderItem;
import com.cynera.ltdseller.quotations.model.Order;
import com.lockthedeal.seller.R;

/**
 * Base of the paged list screens: a pull-to-refresh list with an empty-state text, in the
 * fragment_base_list layout, and the paging checks they share.
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The home screen, told which row of a list was chosen.
     */
    public interface ListListener {
        void onOrderClicked(OrderItem order);

        void onQuotationClicked(Order quotation);

        void onQuotationMessagesClicked(Order quotation);
    }

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TextView emptyView;
    /** True while a page request is out; no further page is asked for until it is cleared. */
    protected boolean isLoading;

    /**
     * Every list uses the shared layout. onViewCreated looks up recycler_view,
     * swipe_refresh_layout and empty_view in whatever layout is set.
     */
    public BaseListFragment() {
        setLayoutResId(R.layout.fragment_base_list);
    }

    /** How the list lays out its rows. */
    public abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If one of these ids is missing the field is null, and the calls below throw.
        recyclerView = view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(createLayoutManager());
        swipeRefreshLayout.setOnRefreshListener(this);
        // The empty state goes as soon as a row is shown again.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
            }
        });
    }

    /** Pull-to-refresh; lists override this or onReload or refresh. */
    @Override
    public void onRefresh() {
        onReload();
    }

    public void onReload() {
        refresh();
    }

    /** Loads the list again from its first page. */
    public void refresh() {
        // Here only the refresh spinner is stopped; a list that loads overrides this to fetch its
        // first page.
        swipeRefreshLayout.setRefreshing(false);
    }

    /** A tapped row; lists whose rows open something override it. */
    public void onItemClicked(int position) {
    }

    /** Told the page a list has moved to. */
    public void onPageChanged(int page) {
    }

    /**
     * True when no page is loading, fewer than the total are loaded, and the last row is on
     * screen.
     */
    protected boolean shouldLoadMore(int loaded, int total) {
        // For example, 20 loaded of 45 asks for more once the last row shows; 45 of 45, or a total
        // of 0, never does.
        if (isLoading || loaded >= total) return false;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid layouts pass because they extend LinearLayoutManager; other managers never page.
        if (!(manager instanceof LinearLayoutManager)) return false;
        LinearLayoutManager linearManager = (LinearLayoutManager) manager;
        // With 20 rows this is true once position 19 is visible. An empty list gives -1 >= -1,
        // which is also true.
        return linearManager.findLastVisibleItemPosition() >= linearManager.getItemCount() - 1;
    }

    /** Shows the empty-state text, the given message or, when it is empty, the layout's text. */
    protected void showEmptyState(String message) {
        if (!TextUtils.isEmpty(message)) {
            // An empty message keeps whatever text is already set, which after an earlier call is
            // that call's message.
            emptyView.setText(message);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    /** A request ended without a result: paging may go on and the refresh spinner stops. */
    @Override
    public void onRequestFinished() {
        // Cleared first so the next scroll may ask for a page again.
        isLoading = false;
        // This can run before onViewCreated, while the field is still null.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        super.onRequestFinished();
    }
}
