/*
 * Butter Knife binding for ReportIssueSuccessFragment that binds no fields. It only routes
 * debounced taps on tv_close to onCloseTapped, and unbind removes that listener, once only.
 */
package com.cynera.ltdseller.payments.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class ReportIssueSuccessFragment_ViewBinding implements Unbinder {
  private ReportIssueSuccessFragment target;

  private View viewClose;

  public ReportIssueSuccessFragment_ViewBinding(final ReportIssueSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no tv_close view.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onCloseTapped'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseTapped();
      }
    });
  }

  @Override
  public void unbind() {
    ReportIssueSuccessFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener means the close view no longer holds a reference to the fragment.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
