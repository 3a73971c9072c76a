/*
 * Flattens a two-level map into two parallel lists at construction: each outer key becomes a bold
 * header row with a null count, followed by one row per inner entry with its count. Rows follow
 * the maps' own iteration order. The map itself is not kept, so later changes to it are not shown.
 */
package com.cynera.ltdseller.home.ui.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The dashboard's territory tree as a flat list: each territory in bold, followed by its entries
 * with their counts.
 */
public class TerritoryTreeAdapter extends RecyclerView.Adapter<TerritoryTreeAdapter.TreeRowHolder> {

    private final List<String> mLabels = new ArrayList<>();
    /** Null for a territory row, the entry's count otherwise. */
    private final List<Integer> mCounts = new ArrayList<>();

    public TerritoryTreeAdapter(Map<String, Map<String, Integer>> tree) {
        // A null map gives an adapter with no rows.
        if (tree == null) return;
        for (Map.Entry<String, Map<String, Integer>> group : tree.entrySet()) {
            mLabels.add(group.getKey());
            mCounts.add(null);
            // A territory whose inner map is null still gets its header row.
            if (group.getValue() == null) continue;
            for (Map.Entry<String, Integer> entry : group.getValue().entrySet()) {
                mLabels.add(entry.getKey());
                // A null count is shown as 0, which keeps null meaning a header row.
                mCounts.add(entry.getValue() == null ? 0 : entry.getValue());
            }
        }
    }

    @Override
    public TreeRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform's two-line row: text1 holds the label and text2 the count.
        View row = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        return new TreeRowHolder(row);
    }

    @Override
    public void onBindViewHolder(TreeRowHolder holder, int position) {
        Integer count = mCounts.get(position);
        holder.mLabelView.setText(mLabels.get(position));
        // Header rows are bold and hide the count line.
        holder.mLabelView.setTypeface(null, count == null ? Typeface.BOLD : Typeface.NORMAL);
        holder.mCountView.setVisibility(count == null ? View.GONE : View.VISIBLE);
        holder.mCountView.setText(count == null ? "" : String.valueOf(count));
    }

    @Override
    public int getItemCount() {
        return mLabels.size();
    }

    static class TreeRowHolder extends RecyclerView.ViewHolder {
        TextView mLabelView;
        TextView mCountView;

        TreeRowHolder(View itemView) {
            super(itemView);
            mLabelView = itemView.findViewById(android.R.id.text1);
            mCountView = itemView.findViewById(android.R.id.text2);
        }
    }
}
