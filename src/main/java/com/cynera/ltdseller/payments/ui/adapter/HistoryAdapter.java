/*
 * Adapts a list of credit entries for a RecyclerView of payment history rows. Each row is inflated
 * from the history layout into a HistoryViewHolder. Binding hands the holder the shared listener
 * and the entry at that position, so one listener serves the report action of every row.
 */
package com.cynera.ltdseller.payments.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.payments.api.ProcessedSalesListener;
import com.cynera.ltdseller.payments.model.OutstandingDetails;

import java.util.List;

public class HistoryAdapter extends BaseListAdapter<OutstandingDetails.CreditEntry> {

    private ProcessedSalesListener listener;

    public HistoryAdapter(ProcessedSalesListener listener, List<OutstandingDetails.CreditEntry> list) {
        super(list);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row to the RecyclerView, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.history_view, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder)holder).bind(listener, getItem(position));
    }
}
