/*
 * Validates and sends a seller's quote, and loads the shipping details the quote screen shows.
 * submitQuote checks, in order, the network, the required fields, a zero quantity and a zero
 * price, and stops at the first problem with handleNoResponse or a handleResponse message. Only
 * after all four checks pass does it build an OfferLeadRequest and submit it. Replies go to a
 * QuoteView looked up at callback time and are dropped when the screen is gone.
 */
package com.cynera.ltdseller.quotations.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.quotations.api.QuotationApi;
import com.cynera.ltdseller.quotations.view.QuoteView;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;
import com.cynera.ltdseller.quotations.model.EmptyResponse;
import com.cynera.ltdseller.quotations.model.OfferLeadRequest;

import java.util.List;

public class QuotePresenter extends BasePresenter {
    public QuotePresenter(BaseView view) {
        super(view);
    }

    /**
     * Every value arrives as text from the form; isRequote decides whether the existing offer id
     * is sent with the quote.
     */
    public void submitQuote(final Context context, String productLead, String offerId, String
            offerPrice,
                            String targetDeliveryDate, String deliveryType, String pickUpTime,
                            String quantity,boolean isRequote) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        if (!areFieldsFilled(productLead, targetDeliveryDate, offerPrice, deliveryType,
                pickUpTime, quantity))
        {
            handleResponse("Please fill all the data required");
            return;
        }
        // These checks compare parsed integers, so "0" and "00" both count as zero; they run only
        // after areFieldsFilled has ruled out null or empty text.
        if (Integer.valueOf(quantity) == 0) {
            handleResponse("Quantity cannot be Zero");
            return;
        }
        if(Integer.valueOf(offerPrice) == 0){
            handleResponse("Price cannot be Zero");
            return;
        }
        // For a requote the offerId field is left unset, so the request carries no offer id;
        // otherwise the given id is copied in.
        OfferLeadRequest offerLeadRequest = new OfferLeadRequest();
        offerLeadRequest.productLead = productLead;
        //check if requote is there
        if(!isRequote)
            offerLeadRequest.offerId = offerId;
        offerLeadRequest.targetDeliveryDate = targetDeliveryDate;
        offerLeadRequest.offerPrice = offerPrice;
        offerLeadRequest.deliveryType = deliveryType;
        offerLeadRequest.pickUpTime = pickUpTime;
        offerLeadRequest.quantity = quantity;
        QuotationApi.submitQuote(context, offerLeadRequest, new
                ResponseCallback<EmptyResponse>(context) {
                    @Override
                    public void onSuccess(EmptyResponse emptyResponse) {
                        Log.d("QuotePresenter", "Quote Successful");
                        QuoteView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.onActionSuccess();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Log.d("QuotePresenter", "Quote Unsuccessful");
                        QuoteView view = getView();
                        if (view == null) {
                            return;
                        }
                        // A failure and server error items lead to the same two calls on the view:
                        // hide the progress, then report onActionFailure.
                        view.hideProgress();
                        view.onActionFailure();
                    }

                    @Override
                    public void onErrors(List<ErrorItem> errors) {
                        QuoteView view = getView();
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        view.onActionFailure();
                    }
                });
    }

    /**
     * Returns false when any of the six values is null or empty, both of which TextUtils.isEmpty
     * covers. For example, an empty pickUpTime alone makes the whole result false, whatever the
     * other five hold.
     */
    private boolean areFieldsFilled(String productLead, String targetDeliveryDate, String
            offerPrice, String deliveryType, String pickUpTime, String quantity) {
        boolean isProductLeadEmpty = TextUtils.isEmpty(productLead);
        boolean isTargetDeliveryDateEmpty = TextUtils.isEmpty(targetDeliveryDate);
        boolean isOfferPriceEmpty = TextUtils.isEmpty(offerPrice);
        boolean isPickUpTimeEmpty = TextUtils.isEmpty(pickUpTime);
        boolean isDeliveryTypeEmpty = TextUtils.isEmpty(deliveryType);
        boolean isQuantityEmpty = TextUtils.isEmpty(quantity);

        return !(isProductLeadEmpty | isTargetDeliveryDateEmpty | isOfferPriceEmpty |
                isPickUpTimeEmpty | isDeliveryTypeEmpty | isQuantityEmpty);
    }

    /**
     * Requests right away with no connectivity check. Success hands the whole envelope to
     * showShippingDetails, while a failure or error items end in showShippingError, and the
     * progress is hidden only for error items.
     */
    public void loadShippingDetails(Context context) {
        QuotationApi.fetchShippingDetails(context, new ResponseCallback<DeliveryDetailsEnvelope>(context) {
            @Override
            public void onSuccess(DeliveryDetailsEnvelope deliveryDetailsEnvelope) {
                QuoteView view = getView();
                if (view == null) {
                    return;
                }
                view.showShippingDetails(deliveryDetailsEnvelope);
            }

            @Override
            public void onFailure(String errorMessage) {
                QuoteView view = getView();
                if (view == null) {
                    return;
                }
                view.showShippingError();
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                QuoteView view = getView();
                if (view == null) {
                    return;
                }
                view.hideProgress();
                view.showShippingError();
            }
        });
    }
}
