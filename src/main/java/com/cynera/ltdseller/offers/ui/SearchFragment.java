/*
 * Runs product search inside LTDDetailActivity. It uses the search bar from the activity's layout
 * and one RecyclerView whose adapter changes with the state: saved history, then keyword
 * suggestions, then paged offer results. Typing feeds afterTextChanged, which asks
 * ProductSearchPresenter for suggestions; a row tap or the search button calls performSearch. What
 * comes back is handled by showSuggestions, showSearchResults and showMessage. The text watcher is
 * removed after a suggestion request or a row tap, and those callbacks put it back. Up to six
 * recent searches are kept as JSON in search_history.json, and chosen products go to the activity
 * through ProductActionListener.
 */
package com.cynera.ltdseller.offers.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.FileUtils;
import com.cynera.ltdseller.common.util.NetworkUtils;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.offers.presenter.ProductSearchPresenter;
import com.cynera.ltdseller.offers.view.ProductSearchView;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.offers.model.OffersPage;
import com.cynera.ltdseller.offers.model.ProductSuggestion;
import com.cynera.ltdseller.offers.model.SuggestionList;
import com.cynera.ltdseller.offers.ui.adapters.HiddenImageSearchHistoryAdapter;
import com.cynera.ltdseller.offers.ui.adapters.SearchHistoryAdapter;
import com.cynera.ltdseller.offers.ui.adapters.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements TextWatcher, View.OnClickListener,
        ProductSearchView, SearchHistoryAdapter.SearchHistoryClickListener,
        SearchResultAdapter.SearchResultActionListener {

    @BindView(R.id.empty_view)
    TextView mEmptyView;

    @BindView(R.id.ll_new_product)
    LinearLayout mNewProductContainer;

    @BindView(R.id.tv_search_query)
    TextView mSearchQueryView;

    private EditText searchEditText;
    private ImageView clearSearchView;
    private RecyclerView recyclerView;

    /**
     * searchResults backs both history adapters, so their click positions index into it; products
     * backs SearchResultAdapter and grows page by page.
     */
    private List<ProductSuggestion> searchResults = new ArrayList<>();
    private List<ProductSuggestion> loadedHistory = new ArrayList<>();
    /**
     * The initial capacity matches the cap of six kept by addToRecentSearches.
     */
    private List<ProductSuggestion> recentSearches = new ArrayList<>(6);
    private List<Offer> products = new ArrayList<>();

    /**
     * Set in onAttach by casting the context, so the fragment must be attached to
     * LTDDetailActivity.
     */
    private ProductActionListener listener;

    /**
     * Set when a history or suggestion row is tapped and cleared on any typed edit; while it is
     * set, performSearch queries its model instead of the typed text.
     */
    private ProductSuggestion selectedHistoryItem;

    /**
     * totalCount comes from the last results page and loadedCount is the number of products held;
     * together they give the paging offset in performSearch and the end check in hasMoreItems.
     */
    private int totalCount;
    private int loadedCount;

    /**
     * loadingMore blocks further page requests from scrolling until a result or failure arrives.
     * hasResults tells the search button whether results are on screen. textWatcherAttached keeps
     * the watcher from being added twice.
     */
    private boolean loadingMore = false;
    private boolean hasResults = false;
    private boolean textWatcherAttached = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host other than LTDDetailActivity throws ClassCastException here.
        listener = (LTDDetailActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new ProductSearchPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_recyclerview_without_pull_down_to_refresh);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(createLayoutManager());
        bindSearchBarViews();
        attachTextWatcher();
        clearSearchView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must run after onViewCreated, because resetSearch uses searchEditText and
        // recyclerView.
        loadRecentSearches();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        hasResults = false;
        // A query typed anew replaces a picked suggestion.
        selectedHistoryItem = null;
        String input = editable.toString();

        // Deleting all the text clears the lists and sends no request.
        if (input.length() == 0) {
            resetSearch();
            return;
        }

        // Suggestions are requested only at even lengths: typing "s", "sh", "sho" sends a request
        // at "sh" only. The watcher is then removed, so edits made before showSuggestions or
        // showMessage reattach it are not seen. The next request comes at the next even length
        // typed after that.
        if (input.length() % 2 == 0) {
            searchByKeyword(input);
            textWatcherAttached = false;
            searchEditText.removeTextChangedListener(this);
        }
    }

    @Override
    public void showSearchResults(OffersPage offersPage) {
        // Results can arrive after a row tap removed the watcher, so it is put back here.
        attachTextWatcher();
        showResultsView();
        loadingMore = false;
        hideProgress();
        // Each page is appended, so products holds every page so far. A null or empty page shows
        // the no-results view only when nothing was loaded before, which keeps earlier pages on
        // screen.
        if (offersPage != null) {
            totalCount = offersPage.totalCount;
            if (offersPage.data != null
                    && !offersPage.data.isEmpty()) {
                hasResults = true;
                products.addAll(offersPage.data);
                showProductResults();
            } else if (products.isEmpty()) {
                hasResults = false;
                showNoResults();
            }
        } else if (products.isEmpty()) {
            hasResults = false;
            showNoResults();
        }
        // loadedCount follows products even after an empty page, so the next request starts after
        // the products already held.
        loadedCount = products.size();
    }

    @Override
    public void showSuggestions(SuggestionList response) {
        hideProgress();
        showResultsView();
        // The list was emptied when the request was sent; an empty suggestion response leaves it
        // empty.
        if (response.data != null
                && !response.data.isEmpty()) {
            searchResults.clear();
            searchResults.addAll(response.data);
            // A new adapter is set for each non-empty response, replacing whatever list was shown
            // before.
            recyclerView.setAdapter(new HiddenImageSearchHistoryAdapter(searchResults, this));
        }
        attachTextWatcher();
    }

    /**
     * The message itself is not shown; this only restores the watcher, the results view and the
     * paging after a failure.
     */
    @Override
    public void showMessage(String message) {
        loadingMore = false;
        hideProgress();
        attachTextWatcher();
        showResultsView();
    }

    /**
     * A null or empty message keeps whatever text the empty view already had.
     */
    protected void showEmptyMessage(String message) {
        recyclerView.setVisibility(View.GONE);
        mNewProductContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(message))
            mEmptyView.setText(message);
    }

    /**
     * Example: first visible position 5 with 5 children on screen gives 10. With 10 items in the
     * adapter the end is reached, and with loadedLength 10 of totalLength 25 another page is due
     * unless one is already loading. The method returns false whenever the network is unavailable.
     */
    protected boolean hasMoreItems(int loadedLength, int totalLength) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return false;

        int lastVisibleItem = findFirstVisiblePosition() + recyclerView.getChildCount();
        boolean reachedListEnd = lastVisibleItem == recyclerView.getLayoutManager().getItemCount();
        boolean hasMoreItems = loadedLength < totalLength;

        return (hasMoreItems && reachedListEnd && !loadingMore);
    }

    @OnClick(R.id.tv_new_product)
    public void onAddNewProductTapped() {
        listener.onAddNewProductRequested();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_search:
                resetSearch();
                break;
            case R.id.btn_back:
                DialogUtils.hideKeyboard(getContext(), searchEditText);
                if (null != getActivity()) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.btn_search:
                DialogUtils.hideKeyboard(getActivity());
                // With results on screen the button does not search again: it re-enables the bar,
                // reloads history and sets loadedCount to 0. Without results, control falls past
                // the if into performSearch.
                if (hasResults) {
                    setSearchBarEnabled(true);
                    loadRecentSearches();
                    setClearButtonVisible(true);
                    loadedCount = 0;
                    break;
                }

            /* search */
                performSearch();
                break;
        }
    }

    /**
     * Focus in touch mode is only turned on when enabling; disabling relies on setEnabled and
     * setFocusable.
     */
    private void setSearchBarEnabled(boolean enabled) {
        if (enabled) {
            searchEditText.setFocusableInTouchMode(true);
        }
        searchEditText.setEnabled(enabled);
        searchEditText.setFocusable(enabled);
    }

    private void bindSearchBarViews() {
        // These views belong to the activity's layout, not the fragment's. They are shown and
        // given this fragment as click listener here, and onDestroyView releases them.
        searchEditText = (EditText) getActivity().findViewById(R.id.search_edit_Text);
        searchEditText.setVisibility(View.VISIBLE);

        clearSearchView = (ImageView) getActivity().findViewById(R.id.btn_clear_search);
        clearSearchView.setVisibility(View.VISIBLE);

        getActivity().findViewById(R.id.btn_search).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.btn_search).setOnClickListener(this);
        getActivity().findViewById(R.id.btn_back).setOnClickListener(this);

    }

    private void attachTextWatcher() {
        // addTextChangedListener keeps every listener it is given, so without the flag a second
        // add would run afterTextChanged twice for each edit.
        if (!textWatcherAttached) {
            searchEditText.addTextChangedListener(this);
            textWatcherAttached = true;
        }
    }

    private void setClearButtonVisible(boolean visible) {
        clearSearchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    private int findFirstVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // GridLayoutManager extends LinearLayoutManager, so both branches make the same call, and
        // createLayoutManager installs a LinearLayoutManager. Any other manager type would fail
        // the cast.
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
    }

    private void loadRecentSearches() {
        // The bar and lists are cleared first, so the history replaces whatever was shown.
        resetSearch();
        showProgress();
        FileUtils.readFile(getContext(), "search_history.json", new FileUtils.FileReadCallback() {
            @Override
            public void onFileRead(String content) {
                hideProgress();
                // Empty content shows the empty-history message and installs no adapter.
                if (TextUtils.isEmpty(content)) {
                    showEmptyMessage(getString(R.string.empty_search_history));
                } else {
                    // The parsed list also becomes recentSearches, so new searches are added to
                    // the saved history rather than replacing it. searchResults gets its own list
                    // of the same entries to back the adapter.
                    loadedHistory = new GsonBuilder().create().fromJson(content, new TypeToken<ArrayList<ProductSuggestion>>() {
                    }.getType());
                    recentSearches.clear();
                    recentSearches.addAll(loadedHistory);
                    searchResults.clear();
                    products.clear();
                    searchResults.addAll(loadedHistory);
                    recyclerView.setAdapter(new SearchHistoryAdapter(searchResults, SearchFragment.this));
                }
            }
        });
    }

    private void performSearch() {
        String query;

        // A tapped history item wins over the typed text, also for its further pages; typed queries
        // are also saved to history and tracked.
        if (selectedHistoryItem != null) {
            query = selectedHistoryItem.model;
            addToRecentSearches(selectedHistoryItem);
        } else {
            query = searchEditText.getText().toString();
            recordSearch(query);

            AnalyticsEvents.trackOffersSearch(query, AppPreferences.getInstance(getContext()).getUserFullName(),
                    AppPreferences.getInstance(getContext()).getUserEmail(),
                    AppPreferences.getInstance(getContext()).getMobile(),
                    AppPreferences.getInstance(getContext()).getUserLocation());
        }

        // The empty check comes after recording, but recordSearch skips empty text, so an empty
        // query only shows the toast.
        if (TextUtils.isEmpty(query)) {
            Toast.makeText(getContext(), R.string.empty_search_field, Toast.LENGTH_SHORT).show();
            return;
        }

        // Offset example: loadedCount 10 of totalCount 25 asks for items from 10, ten at a time.
        // When loadedCount equals totalCount, including 0 of 0 on a first search, the offset is 0.
        if (null != getPresenter()) {
            showProgress();
            ((ProductSearchPresenter) getPresenter())
                    .searchProducts(getContext(), query, loadedCount == totalCount ? 0 : loadedCount, 10);
        }
    }

    /**
     * loadedHistory is cleared too, but recentSearches is kept, so the history survives a reset.
     */
    private void clearLists() {
        searchResults.clear();
        loadedHistory.clear();
        products.clear();
    }

    private void resetSearch() {
        // The watcher is removed before setText so that clearing the field does not call
        // afterTextChanged, which would call resetSearch again.
        textWatcherAttached = false;
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText("");
        setSearchBarEnabled(true);
        attachTextWatcher();
        clearLists();
        // Scroll listeners are dropped so the cleared list does not ask for more pages;
        // showProductResults adds a new one together with the next results adapter.
        recyclerView.clearOnScrollListeners();
        if (null != recyclerView.getAdapter()) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showProductResults() {
        setClearButtonVisible(false);
        setSearchBarEnabled(false);
        // Later pages only notify the existing SearchResultAdapter. The first page installs it
        // along with a scroll listener, so each results list gets only one listener.
        if (recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof SearchResultAdapter) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            addScrollListener();
            recyclerView.setAdapter(new SearchResultAdapter(products, this));
        }
    }

    protected void showNoResults() {
        recyclerView.setVisibility(View.GONE);
        mNewProductContainer.setVisibility(View.VISIBLE);
        // The label shows the bar's text, which after a row tap is the tapped item's title.
        mSearchQueryView.setText(searchEditText.getText().toString());
    }

    protected void showResultsView() {
        recyclerView.setVisibility(View.VISIBLE);
        mNewProductContainer.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // loadingMore is set before performSearch so that further scroll events wait;
                // showSearchResults or showMessage clears it.
                if (SearchFragment.this.hasMoreItems(loadedCount, totalCount)
                        && null != getPresenter()) {
                    loadingMore = true;
                    performSearch();
                }
            }
        });
    }

    @Override
    public void onSearchHistoryClick(int productPosition) {
        // productPosition indexes searchResults, which backs both the history and the suggestion
        // adapters.
        if (!searchResults.isEmpty()) {
            selectedHistoryItem = searchResults.get(productPosition);

            AnalyticsEvents.trackOffersSearchViaAutoSuggestion(selectedHistoryItem.model, selectedHistoryItem.title,
                    AppPreferences.getInstance(getContext()).getUserFullName(),
                    AppPreferences.getInstance(getContext()).getUserEmail(),
                    AppPreferences.getInstance(getContext()).getMobile(),
                    AppPreferences.getInstance(getContext()).getUserLocation());

            // The watcher is removed before the title is written so that the text change starts no
            // suggestion request; showSearchResults or showMessage puts it back.
            textWatcherAttached = false;
            searchEditText.removeTextChangedListener(this);
            setSearchBarEnabled(false);

            searchEditText.setText(searchResults.get(productPosition).title);
            // The lists are cleared only after the item has been read, and the bar stays disabled
            // while the results load.
            clearLists();
            hasResults = false;

            performSearch();
        }
    }

    private void searchByKeyword(String searchKeyword) {
        clearLists();
        // The lists back the adapter on screen, which must learn that its rows are gone.
        if (null != recyclerView.getAdapter()) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (null != getPresenter()) {
            showProgress();
            ((ProductSearchPresenter) getPresenter()).loadSuggestions(getContext(), searchKeyword);
        }
    }

    @Override
    public void onViewDetails(int productPosition) {
        // Positions come from SearchResultAdapter, which shows products; the same check guards
        // onModifyOffer and onAddOffer.
        if (products != null && !products.isEmpty()) {
            listener.onProductClicked(products.get(productPosition));
        }
    }

    @Override
    public void onModifyOffer(int productPosition) {
        if (products != null && !products.isEmpty()) {
            listener.onModifyOfferClicked(products.get(productPosition));
        }
    }

    @Override
    public void onAddOffer(int productPosition) {
        if (products != null && !products.isEmpty()) {
            listener.onAddOfferClicked(products.get(productPosition));
        }
    }

    /**
     * An empty list is never written, so clearing recentSearches in memory does not erase the
     * saved file.
     */
    private void saveRecentSearches() {
        if (recentSearches != null
                && !recentSearches.isEmpty()) {
            FileUtils.writeFile(getContext(), "search_history.json", new GsonBuilder().create().toJson(recentSearches));
        }
    }

    private void addToRecentSearches(ProductSuggestion offerSuggestion) {
        if (offerSuggestion != null) {
            // contains relies on ProductSuggestion equality. New entries go to the end, so index 0
            // is the oldest. Example: a seventh entry makes the size 7 and the first one is
            // dropped, leaving 6.
            if (!recentSearches.contains(offerSuggestion)) {
                recentSearches.add(offerSuggestion);
            }
            // keep only the 6 most recent searches
            if (recentSearches.size() > 6) {
                recentSearches.remove(0);
            }
        }

        // The list is saved after every call, even when the suggestion was null.
        saveRecentSearches();
    }

    private void recordSearch(String query) {
        if (!TextUtils.isEmpty(query)) {
            // Typed text is stored with both model and title set to the query, so a later tap on
            // it searches the same text.
            ProductSuggestion offerSuggestion = new ProductSuggestion();
            offerSuggestion.id = "";
            offerSuggestion.model = query;
            offerSuggestion.title = query;

            addToRecentSearches(offerSuggestion);
        }
    }

    /**
     * Implemented by the host activity. Each product callback receives the Offer at the tapped
     * position in products.
     */
    public interface ProductActionListener {
        void onProductClicked(Offer product);

        void onModifyOfferClicked(Offer product);

        void onAddOfferClicked(Offer product);

        void onAddNewProductRequested();
    }

    /**
     * Scroll listeners capture this fragment and are removed with the view; so are the watcher and
     * click listeners on the activity's search bar, which outlives it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null)
            recyclerView.clearOnScrollListeners();
        textWatcherAttached = false;
        searchEditText.removeTextChangedListener(this);
        clearSearchView.setOnClickListener(null);
        getActivity().findViewById(R.id.btn_search).setOnClickListener(null);
        getActivity().findViewById(R.id.btn_back).setOnClickListener(null);
    }
}
