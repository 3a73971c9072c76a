/*
 * View for an offer action: reports an error text or a completed save.
 */
package com.cynera.ltdseller.offers.view;

import com.cynera.ltdseller.common.ui.BaseView;

public interface OfferActionView extends BaseView {
    public void showError(String msg);
    public void onOfferSaved();
}
