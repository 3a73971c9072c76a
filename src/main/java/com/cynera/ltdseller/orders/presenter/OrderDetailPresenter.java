/*
 * Drives two server calls for a ShippingView: confirming an order with its pickup and logistics
 * choices, and loading shipping details. Both hand results to the view through callbacks that
 * fetch the view again and skip it when getView() yields null. confirmOrder reports through
 * onConfirmSuccess and onConfirmFailed. loadShippingDetails hides the progress indicator before it
 * reports.
 */
package com.cynera.ltdseller.orders.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.orders.api.OrderApi;
import com.cynera.ltdseller.orders.model.ConfirmOrderRequest;
import com.cynera.ltdseller.orders.model.OrderResponse;
import com.cynera.ltdseller.orders.view.ShippingView;
import com.cynera.ltdseller.quotations.model.DeliveryDetailsEnvelope;

import java.util.List;

public class OrderDetailPresenter extends BasePresenter {

    public OrderDetailPresenter(BaseView view) {
        super(view);
    }

    public void confirmOrder(Context context, String orderId, String pickupDate,
                             String logistics, String pickupTime, String deliveryCharge) {

        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        ConfirmOrderRequest confirmOrderRequest = new ConfirmOrderRequest();
        confirmOrderRequest.orderId = orderId;
        // Each null choice becomes a fixed default, so a call with only an order id still sends
        // pickupdate "d1", logistics "customService", pickuptime "t1" and deliveryCharge "0".
        confirmOrderRequest.pickupDate = pickupDate == null ? "d1" : pickupDate;
        confirmOrderRequest.logistics = logistics == null ? "customService" : logistics;
        confirmOrderRequest.pickupTime = pickupTime == null ? "t1" : pickupTime;
        confirmOrderRequest.deliveryCharge = deliveryCharge == null ? "0" : deliveryCharge;

        OrderApi.confirmOrder(context, confirmOrderRequest, new ResponseCallback<OrderResponse>(context) {
            @Override
            public void onSuccess(OrderResponse response) {
                ShippingView shippingView = getView();
                if (shippingView == null) {
                    return;
                }
                shippingView.onConfirmSuccess();
            }

            // The server's message is not passed on; the view gets the same onConfirmFailed for a
            // failure and for an error list.
            @Override
            public void onFailure(String message) {
                ShippingView shippingView = getView();
                if (shippingView == null) {
                    return;
                }
                shippingView.onConfirmFailed();
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                ShippingView shippingView = getView();
                if (shippingView == null) {
                    return;
                }
                shippingView.onConfirmFailed();
            }
        });
    }

    /**
     * Unlike confirmOrder, sends the request without a connectivity check, so no error goes
     * through handleNoResponse here.
     */
    public void loadShippingDetails(Context context) {
        OrderApi.getShippingDetails(context, new ResponseCallback<DeliveryDetailsEnvelope>(context) {
            @Override
            public void onSuccess(DeliveryDetailsEnvelope deliveryDetailsEnvelope) {
                ShippingView shippingView = getView();
                if (shippingView == null) {
                    return;
                }

                // Progress is hidden before the result is delivered, here and in both failure
                // branches, so the view's handlers run with the indicator already gone.
                shippingView.hideProgress();
                shippingView.onQuoteLoaded(deliveryDetailsEnvelope);
            }

            @Override
            public void onFailure(String message) {
                ShippingView shippingView = getView();
                if (shippingView == null) {
                    return;
                }

                shippingView.hideProgress();
                // A failure and an error list both end in onShippingDetailsFailed without the
                // message.
                shippingView.onShippingDetailsFailed();
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                ShippingView shippingView = getView();
                if (shippingView == null) {
                    return;
                }

                shippingView.hideProgress();
                shippingView.onShippingDetailsFailed();
            }
        });
    }
}
