/*
 * The variant rows live in one list that is handed to SearchResultAdapter and changed in place,
 * and each change is followed by a notify. onActivityCreated sets the title and loads only when
 * the list is empty, so rows kept from an earlier view are shown again without a request. One
 * request is made, from offset 0. The response or message then fills the list or shows the empty
 * state. Row actions go to the activity when it implements SearchFragment.ProductActionListener.
 */
package com.cynera.ltdseller.offers.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.BaseListFragment;
import com.cynera.ltdseller.offers.view.OfferSummaryView;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.offers.model.OffersPage;
import com.cynera.ltdseller.offers.presenter.OfferSummaryPresenter;
import com.cynera.ltdseller.offers.ui.adapters.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The variants of one product model (LTDDetailActivity route 7011, arguments "model_num", a model
 * code or product id, and "model_name", the title), each with this seller's offer on it if any,
 * loaded through OfferSummaryPresenter (OfferApi.searchVariants). A row opens the variant's
 * details or the offer form to add or modify its offer, through the host's product actions, as
 * the search results do.
 */
public class ModelOffersFragment extends BaseListFragment implements OfferSummaryView,
        SearchResultAdapter.SearchResultActionListener {

    /**
     * Only the first page of this size is requested; no further pages are loaded.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The same instance the adapter reads, so clear and addAll here change what is shown once
     * notified.
     */
    private List<Offer> offers = new ArrayList<>();
    private SearchFragment.ProductActionListener listener;
    private String modelNumber;
    private String modelName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without this interface leaves listener null, and the three row actions then do
        // nothing.
        if (context instanceof SearchFragment.ProductActionListener) {
            listener = (SearchFragment.ProductActionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new OfferSummaryPresenter(this));
        // Without arguments, modelNumber stays null and is passed on to the presenter as it is.
        Bundle args = getArguments();
        if (args != null) {
            modelNumber = args.getString("model_num");
            modelName = args.getString("model_name");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each view, but over the same list, so kept rows reappear.
        recyclerView.setAdapter(new SearchResultAdapter(offers, this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateTitle();
        if (offers.isEmpty()) loadVariants();
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /** The model's name as the screen title; the host calls it again when the screen is back on top. */
    public void updateTitle() {
        if (host != null) {
            host.setTitle(TextUtils.isEmpty(modelName) ? getString(R.string.model_offers_toolbar) : modelName);
        }
    }

    @Override
    public void onRefresh() {
        offers.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        loadVariants();
    }

    private void loadVariants() {
        OfferSummaryPresenter presenter = (OfferSummaryPresenter) getPresenter();
        if (presenter == null) return;
        // During a pull to refresh the swipe spinner already shows, so the full progress view is
        // skipped.
        if (!swipeRefreshLayout.isRefreshing()) showProgress();
        presenter.loadOfferSummary(getContext(), modelNumber, PAGE_SIZE, 0);
    }

    @Override
    public void showOfferSummary(OffersPage page) {
        // A reply that arrives after the view is gone is dropped.
        if (getView() == null) return;
        // The load is ended through the base class before the rows change.
        onRequestFinished();
        // A null page or null data adds nothing, which leads to the empty state below.
        if (page != null && page.data != null) offers.addAll(page.data);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (offers.isEmpty()) showEmptyState("");
    }

    @Override
    public void showMessage(String errorHeader) {
        if (getView() == null) return;
        onRequestFinished();
        // The message replaces the list only when nothing is listed; rows already shown stay and
        // the message is not shown.
        if (offers.isEmpty()) showEmptyState(errorHeader);
    }

    @Override
    public void onViewDetails(int position) {
        // The position indexes the shared list directly, the same list the adapter draws from.
        if (listener != null) listener.onProductClicked(offers.get(position));
    }

    @Override
    public void onModifyOffer(int position) {
        if (listener != null) listener.onModifyOfferClicked(offers.get(position));
    }

    @Override
    public void onAddOffer(int position) {
        if (listener != null) listener.onAddOfferClicked(offers.get(position));
    }
}
