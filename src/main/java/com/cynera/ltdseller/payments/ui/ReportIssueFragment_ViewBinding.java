/*
 * Butter Knife view binding for ReportIssueFragment. The constructor finds the recycler view and
 * the submit button in the source view, stores them in the fragment's fields and sends debounced
 * submit taps to onSubmitClicked. unbind clears those fields and the click listener, and can run
 * only once.
 */
package com.cynera.ltdseller.payments.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class ReportIssueFragment_ViewBinding implements Unbinder {
  private ReportIssueFragment target;

  private View viewSubmit;

  public ReportIssueFragment_ViewBinding(final ReportIssueFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.mReportRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mReportRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mSubmitView' and method 'onSubmitClicked'");
    target.mSubmitView = Utils.castView(view, R.id.btn_submit, "field 'mSubmitView'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportIssueFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReportRecyclerView = null;
    target.mSubmitView = null;

    // Removing the listener means the button no longer holds a reference to the fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
