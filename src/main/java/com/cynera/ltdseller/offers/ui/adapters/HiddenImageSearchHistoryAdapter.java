/*
 * Reuses the search-history list unchanged for counting, binding and clicks. It differs only when
 * rows are created: each new row's history image is hidden right after the parent builds it.
 */
package com.cynera.ltdseller.offers.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.offers.model.ProductSuggestion;

import java.util.List;

public class HiddenImageSearchHistoryAdapter extends SearchHistoryAdapter {

    public HiddenImageSearchHistoryAdapter(List<ProductSuggestion> items, SearchHistoryClickListener listener) {
        super(items, listener);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        View itemView = holder.itemView;
        View image = itemView.findViewById(R.id.img_search_history);
        // INVISIBLE rather than GONE keeps the image's space, so the text stays where it would be
        // in rows that show the image. This is set once per holder, and recycled holders keep it.
        image.setVisibility(View.INVISIBLE);
        return holder;
    }

}
