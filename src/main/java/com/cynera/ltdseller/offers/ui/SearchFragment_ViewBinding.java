/*
 * Populates SearchFragment's view fields once per inflated layout and undoes that in unbind.
 * unbind nulls the three fields, removes the click listener and clears target, so a second call
 * throws IllegalStateException. Each lookup in the constructor throws if its id is missing or
 * belongs to another view type.
 */
package com.cynera.ltdseller.offers.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

/**
 * Binds the empty view, the new-product container and the query label, and routes taps on
 * tv_new_product to onAddNewProductTapped.
 */
public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    /**
     * Kept only so unbind can remove the listener, which holds the fragment through target.
     */
    private View newProductView;

    public SearchFragment_ViewBinding(final SearchFragment target, View source) {
        this.target = target;

        View view;
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
        target.mNewProductContainer = Utils.findRequiredViewAsType(source, R.id.ll_new_product, "field 'mNewProductContainer'", LinearLayout.class);
        target.mSearchQueryView = Utils.findRequiredViewAsType(source, R.id.tv_search_query, "field 'mSearchQueryView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_new_product, "method 'onAddNewProductTapped'");
        newProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddNewProductTapped();
            }
        });
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyView = null;
        target.mNewProductContainer = null;
        target.mSearchQueryView = null;

        newProductView.setOnClickListener(null);
        newProductView = null;
    }
}
