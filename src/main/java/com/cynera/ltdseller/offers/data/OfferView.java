package com.cynera.ltdseller.offers.data;

import android.support.v4.app.i;

/**
 * Host screen contract for switching between the offer form and the offer list.
 */
public interface OfferView {

	void showOfferForm(i fragment);

	void showOfferList(i fragment);

	void reloadView();
}
