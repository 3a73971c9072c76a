/*
 * Adapts two caller-owned lists to platform multiple-choice rows: the categories give each row's
 * text and order, and the selected list decides each check mark by string equality. The click
 * handler is attached once per holder when it is created, so binding only sets text and check
 * state. On a tap the listener runs first and the row is redrawn after it, so the listener must
 * change the selected list itself.
 */
package com.cynera.ltdseller.registration.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Lists every category with a check mark on the selected ones. A tap is passed to the listener,
 * which updates the shared selected list; the row is then redrawn from it.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    /** Told the position of a tapped category. */
    public interface CategoryItemListener {
        void onCategoryToggled(int position);
    }

    /**
     * Held by reference, not copied: the adapter sees later edits to these lists, but only the
     * tapped row is redrawn for them.
     */
    private final List<String> mCategories;
    /**
     * May be null, in which case no row is checked.
     */
    private final List<String> mSelected;
    private final CategoryItemListener mListener;

    public CategoryAdapter(List<String> categories, List<String> selected, CategoryItemListener listener) {
        mCategories = categories;
        mSelected = selected;
        mListener = listener;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        final CategoryHolder holder = new CategoryHolder(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at creation, because a recycled holder
                // shows other positions; it is NO_POSITION while the row is being removed or laid
                // out.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                mListener.onCategoryToggled(position);
                // Must follow the listener call, so the rebind reads the updated selection; in the
                // other order the old check state would be shown.
                notifyItemChanged(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        String category = mCategories.get(position);
        holder.mCategoryView.setText(category);
        // A category listed twice is checked or unchecked for both rows at once, since the match
        // is by text.
        holder.mCategoryView.setChecked(mSelected != null && mSelected.contains(category));
    }

    @Override
    public int getItemCount() {
        return mCategories == null ? 0 : mCategories.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        CheckedTextView mCategoryView;

        CategoryHolder(View itemView) {
            super(itemView);
            // In simple_list_item_multiple_choice the text1 view is a CheckedTextView, which is
            // what makes the cast-free assignment work.
            mCategoryView = itemView.findViewById(android.R.id.text1);
        }
    }
}
