/*
 * Adds the proposal outcomes to the RFQ list view contract.
 */
package com.cynera.ltdseller.quotations.view;

import com.cynera.ltdseller.quotations.model.DataWrapper;

public interface ProposalView extends RfqListView {
    void showProposal(DataWrapper proposal);
    void showProposalUnavailable();
}
