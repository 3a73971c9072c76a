/*
 * Receives from OfferSummaryPresenter a page of variant offers, or a message that may be empty.
 */
package com.cynera.ltdseller.offers.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.offers.model.OffersPage;

public interface OfferSummaryView extends BaseView {
    public void showMessage(String errorHeader);
    public void showOfferSummary(OffersPage page);
}
