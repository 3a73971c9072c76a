/*
 * Builds the issue-report list: one row per processed sale, then a single trailing row holding the
 * reason picker. Sale rows bind through OrderSummaryViewHolder. The reason row is a
 * ReportReasonViewHolder that the adapter keeps once it is bound, so the two getters can read the
 * chosen reason index and the typed problem text from it.
 */
package com.cynera.ltdseller.payments.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.ui.adapter.BaseListAdapter;
import com.cynera.ltdseller.payments.model.ProcessedSale;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseListAdapter<ProcessedSale> {

    private final int viewTypeHeader =0;
    private final int viewTypeReason =1;

    private List<ProcessedSale> items;
    private ArrayList<String> reasons;
    private ReportReasonViewHolder reasonHolder;

    public ReportAdapter(List<ProcessedSale> items, ArrayList<String> reasons) {
        super(items);
        this.items = items;
        this.reasons = reasons;
    }

    /**
     * reasonHolder is set only when the reason row is bound, so both getters need that row to have
     * been bound first.
     */
    public int getSelectedReason() {
        return reasonHolder.getSelectedIndex();
    }

    public String getProblemText() {
        return reasonHolder.getProblemText();
    }

    // one extra row at the end for the reason picker
    @Override
    public int getItemCount() {
        return super.getItemCount()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With three sales, positions 0 to 2 are sale rows and position 3 is the reason row.
        if (position<items.size()) return viewTypeHeader;
        return viewTypeReason;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeHeader) {
            ((OrderSummaryViewHolder)holder).bind(getItem(position));
        } else {
            // Each bind of the reason row replaces the kept holder, so the getters read the holder
            // bound most recently.
            reasonHolder = (ReportReasonViewHolder) holder;
            reasonHolder.setReasons(reasons);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeHeader) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_report_issue, parent, false);
            return new OrderSummaryViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.view_report_reason, parent, false);
            return new ReportReasonViewHolder(view);
        }
    }
}
