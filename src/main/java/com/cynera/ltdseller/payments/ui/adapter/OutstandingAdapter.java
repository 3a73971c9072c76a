/*
 * Adapts a list of debit ledger entries for a RecyclerView of outstanding payments. It has a
 * single view type: every row is inflated from the outstanding layout into an
 * OutstandingViewHolder and bound with the entry at its position.
 */
package com.cynera.ltdseller.payments.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.payments.model.OutstandingDetails;

import java.util.List;

public class OutstandingAdapter extends BaseListAdapter<OutstandingDetails.DebitLedgerEntry> {

    public OutstandingAdapter(List<OutstandingDetails.DebitLedgerEntry> ledger) {
        super(ledger);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row to the RecyclerView.
        View view=inflater.inflate(R.layout.outstanding_view,parent,false);
        return new OutstandingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OutstandingViewHolder)holder).bind(getItem(position));
    }
}
