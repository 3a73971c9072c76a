/*
 * Drives the offer form through OfferApi: each public method first checks the network and, when
 * offline, calls handleNoResponse and sends nothing. Every callback fetches the OfferFormView and
 * returns early if it is null, so replies that arrive after the view is gone are dropped. Failures
 * and server errors are not shown in detail. The loading paths show a generic load or terms error
 * and the save paths show a generic save error, ignoring the message and the error list.
 */
package com.cynera.ltdseller.offers.presenter;

import android.content.Context;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.offers.data.OfferApi;
import com.cynera.ltdseller.offers.model.Offer;
import com.cynera.ltdseller.offers.model.OfferDetailResponse;
import com.cynera.ltdseller.offers.model.OfferRequest;
import com.cynera.ltdseller.offers.model.OfferUpdateResponse;
import com.cynera.ltdseller.offers.model.StringMapResponse;
import com.cynera.ltdseller.offers.model.TermsOfSaleResponse;
import com.cynera.ltdseller.offers.view.OfferFormView;

import java.util.List;

/**
 * Loads offer detail, then price types; also loads terms of sale and saves offers, reporting to an
 * OfferFormView.
 */
public class OfferDetailPresenter extends BasePresenter {

	public OfferDetailPresenter(OfferFormView view) {
		super(view);
	}

	/**
	 * Progress stays visible after the detail reply: success does not hide it but starts
	 * loadPriceTypes, whose reply hides it, so the form is complete only after both calls.
	 */
	public void loadOffer(final Context context, String offerId) {
		if (!isNetworkAvailable(context)) {
			handleNoResponse();
			return;
		}

		OfferApi.fetchOfferDetails(context, offerId, new ResponseCallback<OfferDetailResponse>(context) {
			@Override
			public void onSuccess(OfferDetailResponse response) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				// The offer is shown before the price types arrive; if the device goes offline in
				// between, loadPriceTypes ends in handleNoResponse instead.
				offersListView.showOffer(response.successBody.data);
				loadPriceTypes(context);
			}

			@Override
			public void onFailure(String message) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				offersListView.hideProgress();
				offersListView.showLoadError();
			}

			@Override
			public void onErrors(List<ErrorItem> errors) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				offersListView.hideProgress();
				offersListView.showLoadError();
			}
		});
	}

	/**
	 * Can also be called on its own; it hides progress on every reply and passes
	 * response.successResponse straight to the view.
	 */
	public void loadPriceTypes(final Context context){
		if (!isNetworkAvailable(context)) {
			handleNoResponse();
			return;
		}
		OfferApi.fetchPriceTypes(context,new ResponseCallback<StringMapResponse>(context){
			@Override
			public void onSuccess(StringMapResponse response) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				offersListView.hideProgress();
				offersListView.showPriceTypes(response.successResponse);
			}

			@Override
			public void onFailure(String message) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				offersListView.hideProgress();
				offersListView.showLoadError();
			}

			@Override
			public void onErrors(List<ErrorItem> errors) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				offersListView.hideProgress();
				offersListView.showLoadError();
			}
		});
	}

	/**
	 * Independent of the detail and price chain; the whole response object, not just its data,
	 * goes to showTermsOfSale, and either failure kind leads to showTermsOfSaleError.
	 */
	public void loadTermsOfSale(final Context context, String productID){
		if (!isNetworkAvailable(context)) {
			handleNoResponse();
			return;
		}
		OfferApi.fetchTermsOfSale(context, productID, new ResponseCallback<TermsOfSaleResponse>(context) {

			@Override
			public void onSuccess(TermsOfSaleResponse response) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				offersListView.hideProgress();
				offersListView.showTermsOfSale(response);
			}

			@Override
			public void onFailure(String message) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				offersListView.hideProgress();
				offersListView.showTermsOfSaleError();
			}

			@Override
			public void onErrors(List<ErrorItem> errors) {
				OfferFormView offersListView = getView();

				if (offersListView == null)
					return;

				offersListView.hideProgress();
				offersListView.showTermsOfSaleError();
			}
		});
	}

	/**
	 * Copies the form fields into a new OfferRequest, then updates when the form has an id and
	 * creates otherwise. In both cases success shows a toast, hides progress and calls
	 * onOfferSaved.
	 */
	public void submitOffer(Context context, com.cynera.ltdseller.quotations.model.Offer offerForm, Offer mainOffer) {
		if (!isNetworkAvailable(context)) {
			handleNoResponse();
			return;
		}

		OfferRequest offerRequest = new OfferRequest();

		offerRequest.quantity = offerForm.inventoryQty;
		offerRequest.active = offerForm.active;
		offerRequest.minOrderQuant = offerForm.minimumOrderQty;
		offerRequest.validFrom = offerForm.validFrom;
		offerRequest.validTill = offerForm.validTill;
		offerRequest.priceUnitType = offerForm.priceUnitType;
		// The price is sent as String.valueOf prints it, so a value printed as 120.5 is sent as
		// "120.5", unlike OfferSavePresenter, which drops the fraction.
		offerRequest.targetPrice = String.valueOf(offerForm.offerPrice);
		offerRequest.bulkQuantity = offerForm.tierPricing;
		offerRequest.termsOfSale = offerForm.termsOfSale;

		// Only null selects create; an empty id still takes the update path, whereas
		// OfferSavePresenter treats an empty id as a new offer.
		if (offerForm.id != null){
			offerRequest.offerId = offerForm.id;

			// Update and create use the same OfferRequest shape and reply handling, differing only
			// in the id field set and the success message.
			OfferApi.updateOffer(context, offerRequest, new ResponseCallback<OfferUpdateResponse>(context){

				@Override
				public void onSuccess(OfferUpdateResponse response) {
					OfferFormView offersListView = getView();

					if (offersListView == null)
						return;

					// A toast outlives the form, so the success message stays visible after
					// onOfferSaved.
					if (context != null)
						Toast.makeText(context,
							R.string.offer_updated_success, Toast.LENGTH_SHORT)
							.show();

					offersListView.hideProgress();
					// After a successful save the form is closed.
					offersListView.onOfferSaved();
				}

				@Override
				public void onFailure(String message) {
					OfferFormView offersListView = getView();

					if (offersListView == null)
						return;

					offersListView.hideProgress();
					offersListView.showSaveError();
				}

				@Override
				public void onErrors(List<ErrorItem> errors) {
					OfferFormView offersListView = getView();

					if (offersListView == null)
						return;

					offersListView.hideProgress();
					offersListView.showSaveError();
				}
			});

			return;

		}
		else {
			// New offers are tied to the product of mainOffer; mainOffer and its product must be
			// non-null here, or this line throws a NullPointerException.
			offerRequest.productId = mainOffer.product.id;

			OfferApi.createOffer(context, offerRequest, new ResponseCallback<OfferUpdateResponse>(context) {
				@Override
				public void onSuccess(OfferUpdateResponse response) {
					OfferFormView offersListView = getView();

					if (offersListView == null)
						return;

					if (context != null)
						Toast.makeText(context,
							R.string.offer_created_success, Toast.LENGTH_SHORT)
							.show();

					offersListView.hideProgress();
					offersListView.onOfferSaved();
				}

				@Override
				public void onFailure(String message) {
					OfferFormView offersListView = getView();

					if (offersListView == null)
						return;

					offersListView.hideProgress();
					offersListView.showSaveError();
				}

				@Override
				public void onErrors(List<ErrorItem> errors) {
					OfferFormView offersListView = getView();

					if (offersListView == null)
						return;

					offersListView.hideProgress();
					offersListView.showSaveError();
				}
			});
		}
	}
}
