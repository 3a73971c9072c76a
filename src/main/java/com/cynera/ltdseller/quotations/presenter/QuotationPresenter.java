/*
 * Drives the RFQ list and the proposal message screen. Each public method first checks the network
 * and, when there is none, hands off to handleNoResponse without making a request. Otherwise it
 * calls the matching QuotationApi method and maps the three callback outcomes onto the attached
 * view. A success whose body or successResponse is null is treated like a failure, so the view
 * always gets either the data or an error signal. Every callback looks up the view again and does
 * nothing when it is gone, since a reply can arrive after the screen has closed.
 */
package com.cynera.ltdseller.quotations.presenter;

import android.content.Context;

import com.cynera.ltdseller.common.analytics.ResponseCallback;
import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.model.ErrorItem;
import com.cynera.ltdseller.quotations.api.QuotationApi;
import com.cynera.ltdseller.quotations.view.ProposalView;
import com.cynera.ltdseller.quotations.view.RfqListView;
import com.cynera.ltdseller.quotations.model.ProductLeadRequest;
import com.cynera.ltdseller.quotations.model.QuotationResponse;
import com.cynera.ltdseller.quotations.model.ResponseEnvelope;
import com.cynera.ltdseller.quotations.model.RfqFilter;
import com.cynera.ltdseller.quotations.model.RfqResponse;

import java.util.List;

public class QuotationPresenter extends BasePresenter {
    public QuotationPresenter(RfqListView view) {
        super(view);
    }

    /**
     * Sends the filter as given; RfqListFragment builds it with its current offset. The outcome
     * arrives as showRfqList with the unwrapped successResponse, or as showLoadError for a null
     * body, a failure or server error items.
     */
    public void fetchRfqs(final Context context, RfqFilter rfqFilter) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        QuotationApi.fetchRfqs(context, rfqFilter, new ResponseCallback<RfqResponse>(context) {
            @Override
            public void onSuccess(RfqResponse rfqResponse) {
                RfqListView view = getView();
                if (view != null) {
                    if (rfqResponse != null && rfqResponse.successResponse != null) {
                        view.showRfqList(rfqResponse.successResponse);
                    } else {
                        view.showLoadError();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                RfqListView view = getView();
                if (view != null) {
                    view.showLoadError();
                }
            }

            // Server error items end the load the same way, so the list stops loading.
            @Override
            public void onErrors(List<ErrorItem> errors) {
                // The base callback's own onErrors runs first, before the view is told.
                super.onErrors(errors);
                RfqListView view = getView();
                if (view != null) {
                    view.showLoadError();
                }
            }
        });
    }

    /**
     * Builds the request from the bare lead id and reports only success or failure:
     * onActionSuccess needs a non-null successResponse, and everything else, including server
     * error items, ends in onActionFailure.
     */
    public void acceptRfq(final Context context, String productLead) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        ProductLeadRequest request = new ProductLeadRequest();
        request.productLead = productLead;
        QuotationApi.acceptRfq(context, request, new ResponseCallback<ResponseEnvelope>(context) {
            @Override
            public void onSuccess(ResponseEnvelope responseEnvelope) {
                RfqListView view = getView();
                if (view != null) {
                    if (responseEnvelope != null && responseEnvelope.successResponse != null) {
                        view.onActionSuccess();
                    } else {
                        view.onActionFailure();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                RfqListView view = getView();
                if (view != null) {
                    view.onActionFailure();
                }
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                super.onErrors(errors);
                RfqListView view = getView();
                if (view != null) {
                    view.onActionFailure();
                }
            }
        });
    }

    /**
     * The link is the whole relative path of the proposal. A non-null successResponse goes to
     * showProposal, while a null body, a failure or error items all end in
     * showProposalUnavailable, which lets MessagesFragment show its error view.
     */
    public void fetchProposal(final Context context, String link) {
        if (!isNetworkAvailable(context)) {
            handleNoResponse();
            return;
        }
        QuotationApi.fetchProposal(context, link, new ResponseCallback<QuotationResponse>(context) {
            @Override
            public void onSuccess(QuotationResponse proposal) {
                // The attached view must be a ProposalView here, not only an RfqListView.
                ProposalView view = getView();
                if (view != null) {
                    if (proposal != null && proposal.successResponse != null) {
                        view.showProposal(proposal.successResponse);
                    } else {
                        view.showProposalUnavailable();
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ProposalView view = getView();
                if (view != null) {
                    view.showProposalUnavailable();
                }
            }

            @Override
            public void onErrors(List<ErrorItem> errors) {
                super.onErrors(errors);
                ProposalView view = getView();
                if (view != null) {
                    view.showProposalUnavailable();
                }
            }
        });
    }
}
