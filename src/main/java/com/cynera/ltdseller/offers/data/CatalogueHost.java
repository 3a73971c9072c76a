package com.cynera.ltdseller.offers.data;

import android.support.v4.app.Fragment;

/**
 * The screen hosting the catalogue request form: it shows the category pickers the form opens
 * (their results come back to the form as its target fragment) and moves on once the request is
 * uploaded.
 */
public interface CatalogueHost {

    /**
     * The picker's result goes back to the form, not to this host.
     */
    void showCategoryFragment(Fragment fragment);

    void showSubCategoryFragment(Fragment fragment);

    /** The request has been uploaded; the host shows that it was received. */
    void showRequestReceived();
}
