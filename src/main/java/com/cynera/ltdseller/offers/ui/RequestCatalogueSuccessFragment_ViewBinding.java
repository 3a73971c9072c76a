/*
 * Wires tv_done of RequestCatalogueSuccessFragment to its onDoneTapped handler through a debounced
 * click listener. unbind removes that listener and clears target, so a second call throws
 * IllegalStateException.
 */
package com.cynera.ltdseller.offers.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class RequestCatalogueSuccessFragment_ViewBinding implements Unbinder {
    private RequestCatalogueSuccessFragment target;

    /**
     * Kept only so unbind can remove the listener, which holds the fragment through target.
     */
    private View doneView;

    public RequestCatalogueSuccessFragment_ViewBinding(final RequestCatalogueSuccessFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_done, "method 'onDoneTapped'");
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDoneTapped();
            }
        });
    }

    @Override
    public void unbind() {
        RequestCatalogueSuccessFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        doneView.setOnClickListener(null);
        doneView = null;
    }
}
