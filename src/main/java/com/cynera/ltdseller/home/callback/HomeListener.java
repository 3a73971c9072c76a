package com.cynera.ltdseller.home.callback;

/**
 * Callbacks home's host implements: the drawer's lock and the store detail screens.
 */
public interface HomeListener {
    /**
     * Home calls this with the seller's state; false keeps the drawer shut.
     */
    void setDrawerEnabled(boolean enabled);

    void openStoreDetails();

    void openBusinessDetails();
}
