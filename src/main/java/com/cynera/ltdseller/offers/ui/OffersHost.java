package com.cynera.ltdseller.offers.ui;

/**
 * What the screen hosting the offers tab does for it.
 */
public interface OffersHost {

    /**
     * The offers home asks its host to start a new offer (from the no-offers panel).
     */
    interface Callback {
        /**
         * Called from the no-offers panel to start the new-offer flow.
         */
        void showNewOfferPanel();
    }
}
