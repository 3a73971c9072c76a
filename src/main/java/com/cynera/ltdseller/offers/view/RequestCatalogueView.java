package com.cynera.ltdseller.offers.view;

import com.cynera.ltdseller.common.ui.BaseView;

/**
 * A view for the catalogue request form, told whether validation passed and when the request has
 * been received.
 */
public interface RequestCatalogueView extends BaseView {
    public void onSubmitResult(boolean isValid);
    public void showRequestReceived();
    public void showError(String msg);
}
