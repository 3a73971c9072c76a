/*
 * Binds the category picker's submit button and list into SelectCategoryFragment, sending submit
 * clicks to onSubmitClicked. The submit view is kept so unbind() can clear its listener after
 * nulling both fragment fields; a second unbind() throws.
 */
package com.cynera.ltdseller.registration.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class SelectCategoryFragment_ViewBinding implements Unbinder {
  private SelectCategoryFragment target;

  private View submitView;

  public SelectCategoryFragment_ViewBinding(final SelectCategoryFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'mSubmit' and method 'onSubmitClicked'");
    target.mSubmit = Utils.castView(view, R.id.button_submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    // Quick repeated taps are suppressed, so a burst of taps on submit sends the result once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
    target.mCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mCategoryRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectCategoryFragment target = this.target;
    // Guards against a second call, which would otherwise fail on the nulled submitView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubmit = null;
    target.mCategoryRecyclerView = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
