package com.cynera.ltdseller.common.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * Base of the list adapters: holds the rows' items and the row click listener, and gives the
 * row holders a common base.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Told which row was tapped.
     */
    public interface BaseClickListener {
        void onItemClicked(int position);
    }

    /**
     * A row holder that handles clicks on the views it registers itself on; subclasses say what a
     * click does.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing here; subclass holders override it and register it on their views.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * The "loading more" row at the end of a list while the next page loads.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected List<T> items;
    /**
     * Nothing here assigns it, so it may be null.
     */
    protected BaseClickListener clickListener;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        // Throws for a position out of range or when items is null.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /** Rows bind themselves in the subclasses; nothing is common to all of them. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
