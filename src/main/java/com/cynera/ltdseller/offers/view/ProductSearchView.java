package com.cynera.ltdseller.offers.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.offers.model.OffersPage;
import com.cynera.ltdseller.offers.model.SuggestionList;

/**
 * A view that shows search suggestions, a page of search results, or a message, which may be
 * empty.
 */
public interface ProductSearchView extends BaseView {
    /**
     * Suggestions and result pages come through separate calls, and the message may be empty.
     */
    public void showMessage(String errorHeader);
    public void showSuggestions(SuggestionList suggestions);
    public void showSearchResults(OffersPage page);
}
