/*
 * Holds one Offer in a lazily created shared instance, so whatever a caller stores with setOffer
 * is what later getOffer calls return; it is null until set.
 */
package com.cynera.ltdseller.offers.data;

import com.cynera.ltdseller.offers.model.Offer;

public class OfferHolder {
	private static OfferHolder instance;
	
	private Offer offer;

	private OfferHolder() {
	}

	public static OfferHolder getInstance() {
		if (instance == null) {
			instance = new OfferHolder();
		}

		return instance;
	}

	public void setOffer(Offer offer){
	    this.offer = offer;
    }

    public Offer getOffer() {
		return offer;
	}
}
