/*
 * Host callbacks to show an offer form or list fragment, or to reload.
 */
package com.cynera.ltdseller.offers.data;

import android.support.v4.app.Fragment;

public interface OfferView {

	void showOfferForm(Fragment fragment);

	void showOfferList(Fragment fragment);

	void reloadView();
}
