/*
 * Turns view requests into payment calls and sends each reply to the attached view. Each method
 * first checks the network; when it is down, it calls handleNoResponse and sends nothing.
 * Otherwise it gives PaymentApi a callback with three outcomes: success, a failure message, or a
 * list of error items. Each outcome fetches the view, stops if the view is null, hides progress,
 * and then shows the data or the error. The view must be an OutstandingView for loadHistory and
 * loadOutstanding, and an IssueReasonsView for reportIssue and loadIssueReasons.
 */
package com.cynera.ltdseller.payments.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.payments.api.PaymentApi;
import com.cynera.ltdseller.payments.model.DateFilterRequest;
import com.cynera.ltdseller.payments.model.IssueReasonsResponse;
import com.cynera.ltdseller.payments.model.OutstandingResponse;
import com.cynera.ltdseller.payments.model.ReportIssueRequest;
import com.cynera.ltdseller.payments.view.IssueReasonsView;
import com.cynera.ltdseller.payments.view.OutstandingView;

import java.util.List;

public class PaymentPresenter extends BasePresenter {

    public PaymentPresenter(BaseView view) {
        super(view);
    }

    /**
     * Sends the chosen date filter. The reply has the same shape as the outstanding reply and goes
     * to the same showOutstanding.
     */
    public void loadHistory(Context context, DateFilterRequest request) {

        // In this branch nothing is sent and none of the callbacks below run, so handleNoResponse
        // is the only reaction.
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        PaymentApi.fetchHistoryDetails(context, request, new ResponseCallback<OutstandingResponse>(context) {
            @Override
            public void onSuccess(OutstandingResponse response) {

                // When getView returns null, the reply is dropped and no UI is touched.
                OutstandingView view = getView();
                if (view == null)
                    return;

                // Progress is hidden on each of the three outcomes, so every reply that reaches a
                // view clears the progress indicator.
                view.hideProgress();
                view.showOutstanding(response.successResponse.data);
            }

            @Override
            public void onFailure(String errorMessage) {

                OutstandingView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                view.showError(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errorItems) {
                OutstandingView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                // Only the first error item's message is shown; any others are dropped.
                view.showError(errorItems.get(0).message);
            }
        });
    }

    /**
     * Sends the credit id and the reason. Results go to an IssueReasonsView, with their own
     * success and error methods kept apart from the reason-loading ones.
     */
    public void reportIssue(Context context, ReportIssueRequest request) {

        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        PaymentApi.reportIssue(context, request, new ResponseCallback<OutstandingResponse>(context) {
            @Override
            public void onSuccess(OutstandingResponse response) {

                IssueReasonsView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                // A successful report yields text in messages rather than list data.
                view.showReportMessages(response.successResponse.messages);
            }

            @Override
            public void onFailure(String errorMessage) {

                IssueReasonsView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                // The error goes to showReportError and not showIssueReasonsError, so the view
                // receives a failed report separately from a failed reason fetch.
                view.showReportError(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errorItems) {

                IssueReasonsView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                view.showReportError(errorItems.get(0).message);
            }
        });
    }

    /**
     * Works like loadHistory but sends no filter body; both methods end in showOutstanding with
     * the same kind of data.
     */
    public void loadOutstanding(Context context) {

        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        PaymentApi.fetchOutstandingDetails(context, new ResponseCallback<OutstandingResponse>(context) {
            @Override
            public void onSuccess(OutstandingResponse response) {

                OutstandingView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                view.showOutstanding(response.successResponse.data);
            }

            @Override
            public void onFailure(String errorMessage) {

                OutstandingView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                view.showError(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errorItems) {
                OutstandingView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                view.showError(errorItems.get(0).message);
            }
        });
    }

    /**
     * Loads the reasons a seller can pick. The list goes to showIssueReasons, and failures go to
     * showIssueReasonsError.
     */
    public void loadIssueReasons(Context context) {

        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }

        PaymentApi.fetchPaymentIssueReasons(context, new ResponseCallback<IssueReasonsResponse>(context) {
            @Override
            public void onSuccess(IssueReasonsResponse response) {

                IssueReasonsView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                view.showIssueReasons(response.successResponse.data);
            }

            @Override
            public void onFailure(String errorMessage) {

                IssueReasonsView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                view.showIssueReasonsError(errorMessage);
            }

            @Override
            public void onErrors(List<ErrorItem> errorItems) {

                IssueReasonsView view = getView();
                if (view == null)
                    return;

                view.hideProgress();
                view.showIssueReasonsError(errorItems.get(0).message);
            }
        });
    }
}
