/*
 * Shows one outstanding debit as three texts: the order id as the title, the formatted creation
 * date and the amount. Views are found once in the constructor, and bind overwrites all three, so
 * a recycled holder keeps nothing from its previous entry.
 */
package com.cynera.ltdseller.payments.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.common.util.DateUtils;
import com.cynera.ltdseller.common.util.IntentHelper;
import com.cynera.ltdseller.payments.model.OutstandingDetails;

public class OutstandingViewHolder extends BaseListAdapter.BaseViewHolder {

    private TextView titleView;
    private TextView dateView;
    private TextView amountView;

    public OutstandingViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        amountView = (TextView) itemView.findViewById(R.id.tv_amount);
    }

    public void bind(OutstandingDetails.DebitLedgerEntry debit) {
        titleView.setText(debit.orderId);
        dateView.setText(DateUtils.formatIsoDate(debit.dateCreated));
        // Amount reads as the rupee symbol, a space, then the formatted amount.
        amountView.setText(amountView.getResources().getString(R.string.rupee_symbol).concat(" ")
                .concat(IntentHelper.formatAmount(debit.amount)));
    }
}
