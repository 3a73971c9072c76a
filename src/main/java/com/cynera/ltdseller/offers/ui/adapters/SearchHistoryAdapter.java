/*
 * Lists past product searches as rows showing each suggestion's title, all built from one layout.
 * Tapping a row reports its adapter position to a SearchHistoryClickListener.
 */
package com.cynera.ltdseller.offers.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.offers.model.ProductSuggestion;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, so changes the caller makes to it show after a notify call.
     */
    private List<ProductSuggestion> items;

    private SearchHistoryClickListener listener;

    public SearchHistoryAdapter(List<ProductSuggestion> items, SearchHistoryClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Every holder comes from onCreateViewHolder below, also in the subclass that calls it, so
        // the cast holds.
        SearchHistoryViewHolder searchHolder = (SearchHistoryViewHolder) holder;

        ProductSuggestion suggestion = items.get(position);

        searchHolder.text.setText(suggestion.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_history_layout, parent, false);
        // The same listener goes to each holder, which calls it from its own click handler.
        return new SearchHistoryViewHolder(v, listener);
    }

    private static class SearchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomFontTextView text;
        private SearchHistoryClickListener listener;

        public SearchHistoryViewHolder(View itemView, SearchHistoryClickListener listener) {
            super(itemView);

            text = (CustomFontTextView) itemView.findViewById(R.id.text_search_history);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position, not the item, is reported, so it may be NO_POSITION (-1) if the row is
            // tapped while being removed.
            listener.onSearchHistoryClick(getAdapterPosition());
        }
    }

    public interface SearchHistoryClickListener {
        void onSearchHistoryClick(int position);
    }
}
