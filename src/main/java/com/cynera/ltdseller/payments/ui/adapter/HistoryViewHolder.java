/*
 * Fills one payment-history row from a credit entry: the date, the amount with its label, a
 * payment reference, PO and order numbers, and a report-issue link. bind stores the listener and
 * the entry in fields, then the three private helpers show or hide their views based on the
 * entry's content. The click handler set up in the constructor reads those fields at click time,
 * so it acts on the entry last bound to this recycled holder.
 */
package com.cynera.ltdseller.payments.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.common.util.IntentHelper;
import com.cynera.ltdseller.payments.api.ProcessedSalesListener;
import com.cynera.ltdseller.payments.model.OutstandingDetails;

public class HistoryViewHolder extends BaseListAdapter.BaseViewHolder {

    private TextView dateView;
    private TextView orderView;
    private TextView amountView;
    private TextView amountLabel;
    private TextView poView;
    private TextView utrView;
    private TextView reportIssueView;

    private ProcessedSalesListener listener;
    private OutstandingDetails.CreditEntry credit;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        orderView = (TextView) itemView.findViewById(R.id.tv_order);
        amountView = (TextView) itemView.findViewById(R.id.tv_amount);
        amountLabel = (TextView) itemView.findViewById(R.id.amount_label);
        poView = (TextView) itemView.findViewById(R.id.tv_po_no);
        utrView = (TextView) itemView.findViewById(R.id.tv_utr_no);
        reportIssueView = (TextView) itemView.findViewById(R.id.tv_report_issue);
        // The handler reads listener and credit only when clicked, so bind must run before the row
        // can be tapped; it passes the entry's processed sales and credit id.
        reportIssueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onProcessedSalesSelected(credit.processedSales, credit.creditId);
            }
        });
    }

    private void bindOrderNumbers(OutstandingDetails.CreditEntry credit) {
        // An empty order list hides the row with GONE, so a recycled holder shows no stale
        // numbers; for orders A1 and B2 the text reads the order label, then " : A1 , B2".
        if (credit.orders.size()>0) {
            orderView.setVisibility(View.VISIBLE);
            orderView.setText(orderView.getResources().getString(R.string.text_order_no).concat(" : ").concat(TextUtils.join(" , ", credit.orders)));
        }
        else orderView.setVisibility(View.GONE);
    }

    private void bindPoNumbers(OutstandingDetails.CreditEntry credit) {
        // Same pattern as the order numbers but with a single space after the label, e.g. the PO
        // label followed by " P1 , P2".
        if (credit.poCodes.size()>0) {
            poView.setVisibility(View.VISIBLE);
            poView.setText(poView.getResources().getString(R.string.po_number).concat(" ").concat(TextUtils.join(" , ", credit.poCodes)));
        }
        else poView.setVisibility(View.GONE);
    }

    private void bindPayment(OutstandingDetails.CreditEntry credit) {
        // The match is exact and case-sensitive: only type "CREDIT" shows the report link and the
        // reference row, and any other type hides both.
        if (TextUtils.equals(credit.type, "CREDIT")) {
            reportIssueView.setVisibility(View.VISIBLE);
            utrView.setVisibility(View.VISIBLE);
            // An empty or null UTR falls back to the cheque number, so a credit with both missing
            // shows the label alone.
            if (TextUtils.isEmpty(credit.utr)) {
                utrView.setText(utrView.getResources().getString(R.string.cheque_number).concat(" ").concat(credit.cheque == null ? "" : credit.cheque));
            } else {
                utrView.setText(utrView.getResources().getString(R.string.utr_number).concat(" ").concat(credit.utr));
            }
        } else {
            reportIssueView.setVisibility(View.GONE);
            utrView.setVisibility(View.GONE);
        }
    }

    /**
     * Every visibility is set on each branch; an empty label shows the layout's "Amount", not the
     * text of the entry the recycled holder showed before.
     */
    public void bind(ProcessedSalesListener listener, OutstandingDetails.CreditEntry credit) {
        this.listener = listener;
        this.credit=credit;
        dateView.setText(DateUtils.formatIsoDate(credit.date));
        // Amount text is the rupee symbol, a space, then the formatted amount.
        amountView.setText(amountView.getResources().getString(R.string.rupee_symbol).concat(" ")
                .concat(IntentHelper.formatAmount(credit.amount)));
        if (!TextUtils.isEmpty(credit.label)) {
            amountLabel.setText(credit.label);
        } else {
            amountLabel.setText("Amount");
        }
        bindPayment(credit);
        bindPoNumbers(credit);
        bindOrderNumbers(credit);
    }
}
