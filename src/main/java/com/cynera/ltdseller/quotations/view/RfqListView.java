/*
 * Callbacks for an RFQ list load and for the outcome of accepting an RFQ.
 */
package com.cynera.ltdseller.quotations.view;

import com.cynera.ltdseller.common.ui.BaseView;
import com.cynera.ltdseller.quotations.model.RfqListEnvelope;

public interface RfqListView extends BaseView {
    void showRfqList(RfqListEnvelope rfqList);
    void showLoadError();
    void onActionSuccess();
    void onActionFailure();
}
