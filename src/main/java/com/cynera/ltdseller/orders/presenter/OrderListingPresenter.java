package com.cynera.ltdseller.orders.presenter;

import android.content.Context;
import android.util.Log;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.orders.api.OrderApi;
import com.cynera.ltdseller.orders.model.CancelReasonResponse;
import com.cynera.ltdseller.orders.model.OrderActionRequest;
import com.cynera.ltdseller.orders.model.OrderActionResponse;
import com.cynera.ltdseller.orders.model.OrderListRequest;
import com.cynera.ltdseller.orders.model.OrderListResponse;
import com.cynera.ltdseller.orders.view.OrderActionView;
import com.cynera.ltdseller.orders.view.OrderListView;

import java.util.List;

/**
 * Serves the list, cancel and reject flows. The action callbacks cast the view to OrderActionView,
 * so the view passed in must implement both interfaces for those calls.
 */
public class OrderListingPresenter extends BasePresenter {

    //TODO check why we are passing over ordersView and then casting it.. could be simply
    //done by passing the specific type of view wherever this is required
    public OrderListingPresenter(OrderListView ordersView) {
        super(ordersView);
    }

    /**
     * Loads one page of orders for the status and offset in params.
     */
    public void loadOrders(Context context, OrderListRequest params) {

        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        OrderApi.fetchOrders(context, params, new ResponseCallback<OrderListResponse>(context) {
            @Override
            public void onSuccess(OrderListResponse response) {
                OrderListView orderListView = getView();
                if (orderListView == null) {
                    return;
                }
                //TODO check if this insanely weird. we are querying this to avoid crashing bu.. ouch!!
                if (response != null && response.response != null) {
                    orderListView.onOrdersLoaded(response.response.data);
                } else {
                    orderListView.onOrdersError();
                }
            }

            @Override
            public void onFailure(String message) {
                OrderListView orderListView = getView();
                if (orderListView == null) {
                    return;
                }
                orderListView.onOrdersError();
            }
        });
    }

    /**
     * Performs a web api call with the reasoning by the seller as to why he wants to cancelOrder
     * the order
     *
     * @param context apps context
     * @param orderId the id of the order
     * @param reason  the reason the seller wants to cancelOrder the order
     * @param comment the additional custom/personal comment from the seller
     */
    public void cancelOrder(Context context, String orderId, String reason, String comment) {

        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        OrderActionRequest requestParams = new OrderActionRequest();
        //TODO check for other params we might need
        requestParams.orderId = orderId;
        requestParams.reason = reason;
        requestParams.comment = comment;

        OrderApi.cancelOrder(context, requestParams, new ResponseCallback<OrderActionResponse>(context) {

            @Override
            public void onSuccess(OrderActionResponse response) {
                Log.d("OrderListingPresenter", "onCancelOrderSuccess");
                OrderActionView orderActionView = getView();
                // A null response counts as neither success nor failure, so the view is left as it
                // is.
                if (orderActionView == null ||response==null) {
                    return;
                }
                orderActionView.onOrderCancelled();
            }

            @Override
            public void onFailure(String message) {
                Log.d("OrderListingPresenter", "onCancelOrderFailed");
                OrderActionView orderActionView = getView();
                if (orderActionView == null) {
                    return;
                }
                orderActionView.onCancelOrderFailed(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                Log.d("OrderListingPresenter", "onCancelOrderFailed");
                OrderActionView orderActionView = getView();
                if (orderActionView == null) {
                    return;
                }
                // Only the first error's message is passed to the view.
                orderActionView.onCancelOrderFailed(errors.get(0).message);
            }
        });
    }

    /**
     * Performs a web api call to retrieve the list of reasons an order can be rejected
     *
     * @param context apps context
     */
    public void loadRejectReasons(Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        OrderApi.getRejectReasons(context, new ResponseCallback<CancelReasonResponse>(context) {
            @Override
            public void onSuccess(CancelReasonResponse reasonsResponse) {
                OrderActionView orderActionView = getView();
                if (orderActionView == null) {
                    return;
                }

                orderActionView.showRejectReasons(reasonsResponse);

            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Performs a web api call with the reasoning by the seller as to why he wants to reject
     * the order
     *
     * @param context apps context
     * @param orderId the id of the order
     * @param reason  the reason the seller wants to reject the order
     * @param comment the additional custom/personal comment from the seller
     */
    public void rejectOrder(Context context, String orderId, String reason, String comment) {

        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        OrderActionRequest requestParams = new OrderActionRequest();
        //TODO check for other params we might need
        requestParams.orderId = orderId;
        requestParams.reason = reason;
        requestParams.comment = comment;

        OrderApi.rejectOrder(context, requestParams, new ResponseCallback<OrderActionResponse>(context) {

            @Override
            public void onSuccess(OrderActionResponse response) {
                Log.d("OrderListingPresenter", "onRejectOrderSuccess");
                OrderActionView orderActionView = getView();
                if (orderActionView == null || response==null) {
                    return;
                }

                orderActionView.onOrderRejected();

            }

            @Override
            public void onFailure(String message) {
                Log.d("OrderListingPresenter", "onRejectOrderFailed");
                OrderActionView orderActionView = getView();
                if (orderActionView == null) {
                    return;
                }
                orderActionView.onRejectOrderFailed(message);
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                // This log tag reads onCancelOrderFailed even though the call is a reject.
                Log.d("OrderListingPresenter", "onCancelOrderFailed");
                OrderActionView orderActionView = getView();
                if (orderActionView == null) {
                    return;
                }
                orderActionView.onRejectOrderFailed(errors.get(0).message);
            }
        });
    }

    /**
     * Performs a web api call to retrieve the list of reasons a roder can be cancelled
     *
     * @param context apps context
     */
    public void loadCancelReasons(Context context) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        OrderApi.getCancelReasons(context, new ResponseCallback<CancelReasonResponse>(context) {
            @Override
            public void onSuccess(CancelReasonResponse reasonsResponse) {
                OrderActionView orderActionView = getView();
                if (orderActionView == null) {
                    return;
                }

                orderActionView.showCancelReasons(reasonsResponse);

            }

            @Override
            public void onFailure(String message) {
            }
        });
    }
}
