package com.cynera.ltdseller.offers.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseListFragment;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.offers.view.OffersHomeView;
import com.cynera.ltdseller.offers.data.OfferHolder;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.offers.model.OfferEnvelope;
import com.cynera.ltdseller.offers.model.OfferPage;
import com.cynera.ltdseller.offers.model.OfferQuery;
import com.cynera.ltdseller.offers.model.SortField;
import com.cynera.ltdseller.offers.presenter.OfferListPresenter;
import com.cynera.ltdseller.offers.ui.adapters.OfferListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the four offer tabs (all, active, urgent, expired). It loads the tab's offers page by
 * page through OfferListPresenter.listOffers, sorted by the field picked in the tab's sort dialog
 * (opened from the Sort menu item), and handles the row actions: view more opens the product
 * details, edit the offer form, add variant the offers on the product's model, each in
 * LTDDetailActivity. The list reloads when an offer has been saved (the "offer.submit"
 * broadcast).
 */
public abstract class BaseOffersListFragment extends BaseListFragment implements OffersHomeView,
        BaseListAdapter.BaseClickListener, OfferListAdapter.OfferActionListener {

    /**
     * Menu.FIRST is the id of the single item this fragment adds.
     */
    private static final int MENU_SORT = Menu.FIRST;

    /**
     * While a further page loads, the last entry is loadingItem. Anything that counts or indexes
     * items sees it then.
     */
    protected List<Offer> items = new ArrayList<>();
    /**
     * Days before its end at which an offer reads "Expiring Soon", as the last page gave it; the
     * tabs hand it to their adapter.
     */
    protected int expiringSoonDays;
    /** The sort field picked in the sort dialog; null leaves the order to the server. */
    protected SortField selectedSortField;

    private List<SortField> sortFields = new ArrayList<>();
    /**
     * The total the last page reported. Together with items.size() it decides whether more pages
     * are asked for.
     */
    private int totalCount;
    /** The placeholder row shown as a progress footer while a further page loads. */
    private Offer loadingItem = new Offer();

    private BroadcastReceiver offerSavedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only while the view exists, because onRefresh uses the list and refresh
            // views.
            if (getView() != null) onRefresh();
        }
    };

    /** The offer type the tab lists, sent as the query's type; null lists all offers. */
    protected abstract String offerType();

    /** Rows have been added to items; the tab refreshes its adapter. */
    protected abstract void onItemsAvailable();

    /** The Sort menu item was picked; the tab shows its sort dialog. */
    protected abstract void onSortRequested();

    public BaseOffersListFragment() {
        // The same placeholder instance is reused for every page load and found again with
        // indexOf.
        loadingItem.selected = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setPresenter(new OfferListPresenter(this));
        // Registered here and removed in onDestroy, so a save made while the view is gone still
        // arrives but is ignored.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(offerSavedReceiver,
                new IntentFilter("offer.submit"));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Runs on every scroll event. Whether to load is decided by shouldLoadMore from
                // the rows held and the last total.
                if (shouldLoadMore(items.size(), totalCount)) loadNextPage();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows kept from an earlier view are shown again without a reload.
        if (items.isEmpty()) loadNextPage();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(offerSavedReceiver);
        super.onDestroy();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The pager shows only the current tab's menu.
        menu.add(Menu.NONE, MENU_SORT, Menu.NONE, R.string.text_sort_by)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SORT) {
            onSortRequested();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The sort fields of the last page, the one matching selected (by key) marked selected.
     */
    protected List<SortField> buildSortFieldList(SortField selected) {
        for (SortField field : sortFields) {
            // A null selected clears every mark. The held list itself is returned, so the marks
            // stay on it.
            field.selected = selected != null && TextUtils.equals(field.key, selected.key);
        }
        return sortFields;
    }

    /** Loads the list again from its first page, with the sort field now picked. */
    @Override
    public void onRefresh() {
        // Cleared before the load so the next offset is 0, and the adapter is told so it draws no
        // stale rows.
        items.clear();
        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
        loadNextPage();
    }

    /** Asks for the page after the rows held; a progress footer (or spinner) shows meanwhile. */
    private void loadNextPage() {
        OfferListPresenter presenter = (OfferListPresenter) getPresenter();
        if (presenter == null) return;
        isLoading = true;
        // The offset is taken before the footer is added. With 20 rows held the request starts at
        // 20, even though items then holds 21.
        int offset = items.size();
        // While the swipe refresh shows its own spinner, no progress view and no footer is added.
        if (!swipeRefreshLayout.isRefreshing()) {
            if (items.isEmpty()) {
                showProgress();
            } else {
                items.add(loadingItem);
                if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyItemInserted(offset);
            }
        }
        // The sort key is null when no field has been picked.
        presenter.listOffers(getContext(), new OfferQuery(offerType(), offset,
                selectedSortField == null ? null : selectedSortField.key));
    }

    private void stopLoading() {
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        hideProgress();
        // The index is -1 when no footer was added, for the first page or during a swipe refresh.
        int index = items.indexOf(loadingItem);
        if (index >= 0) {
            items.remove(index);
            if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyItemRemoved(index);
        }
    }

    @Override
    public void showOffersHome(OfferEnvelope offerEnvelope) {
        if (getView() == null) {
            // With the view gone the page is dropped and only the loading flag is reset.
            isLoading = false;
            return;
        }
        // The footer is removed before the new offers are appended, so they follow the real rows
        // and not the placeholder.
        stopLoading();
        OfferPage page = offerEnvelope == null ? null : offerEnvelope.data;
        if (page != null) {
            totalCount = page.totalCount;
            expiringSoonDays = page.expiringSoonTimeLine;
            // A missing or empty sort list keeps the fields from the earlier page.
            if (page.sortFields != null && !page.sortFields.isEmpty()) sortFields = page.sortFields;
            if (page.offers != null) items.addAll(page.offers);
            onItemsAvailable();
        }
        if (items.isEmpty()) {
            // The server's message for an empty list, else the layout's empty text.
            boolean hasMessage = offerEnvelope != null && offerEnvelope.messages != null
                    && !offerEnvelope.messages.isEmpty();
            showEmptyState(hasMessage ? offerEnvelope.messages.get(0).message : "");
        }
    }

    @Override
    public void showError(String errorMsg) {
        if (getView() == null) {
            isLoading = false;
            return;
        }
        stopLoading();
        showErrorMessage(errorMsg);
        // An error on an empty list also shows the empty state, with the layout's text.
        if (items.isEmpty()) showEmptyState("");
    }

    /** No request was made (no network): the footer goes too. */
    @Override
    public void onRequestFinished() {
        // The footer goes before the base class finishes the request.
        if (getView() != null) stopLoading();
        super.onRequestFinished();
    }

    /** A tap on a row shows the product, the same as its view-more button. */
    @Override
    public void onItemClicked(int position) {
        onViewMore(position);
    }

    @Override
    public void onViewMore(int position) {
        // The position indexes items. The placeholder is at the end only while a page loads.
        Offer offer = items.get(position);
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        AnalyticsEvents.trackOffersViewMore(productId(offer), productName(offer), preferences.getUserFullName(),
                preferences.getUserEmail(), preferences.getMobile(), preferences.getUserLocation());
        // The details screen reads the offer from the shared holder.
        OfferHolder.getInstance().setOffer(offer);
        startActivity(detailIntent(7009));
    }

    @Override
    public void onEdit(int position) {
        Offer offer = items.get(position);
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        AnalyticsEvents.trackOffersEditOffer(productId(offer), productName(offer), offer.offerId,
                preferences.getUserFullName(), preferences.getUserEmail(), preferences.getMobile(),
                preferences.getUserLocation());
        // The offer form reads the offer from the shared holder and loads it by its id.
        OfferHolder.getInstance().setOffer(offer);
        startActivity(detailIntent(7008));
    }

    @Override
    public void onAddVariant(int position) {
        Offer offer = items.get(position);
        AppPreferences preferences = AppPreferences.getInstance(getContext());
        AnalyticsEvents.trackOffersAddVariant(productId(offer), productName(offer), preferences.getUserFullName(),
                preferences.getUserEmail(), preferences.getMobile(), preferences.getUserLocation());
        // The variants search takes a model code or a product id.
        Intent intent = detailIntent(7011);
        // The id and name are null when the offer has no product, or no product details for the
        // name.
        intent.putExtra("model_num", productId(offer));
        intent.putExtra("model_name", productName(offer));
        startActivity(intent);
    }

    private Intent detailIntent(int requestCode) {
        Intent intent = new Intent(getActivity(), LTDDetailActivity.class);
        // The number under "request_fragment" tells LTDDetailActivity which screen to open.
        intent.putExtra("request_fragment", requestCode);
        return intent;
    }

    private static String productId(Offer offer) {
        return offer.product == null ? null : offer.product.id;
    }

    private static String productName(Offer offer) {
        return offer.product == null || offer.product.details == null ? null : offer.product.details.name;
    }
}
