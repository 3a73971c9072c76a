/*
 * Binds OutstandingFragment's balance box and balance text from its layout by id, and sets them
 * back to null on unbind.
 */
package com.cynera.ltdseller.payments.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lockthedeal.seller.R;

public class OutstandingFragment_ViewBinding implements Unbinder {
  private OutstandingFragment target;

  public OutstandingFragment_ViewBinding(OutstandingFragment target, View source) {
    this.target = target;

    // Throws if either id is missing from the layout or belongs to a view of a different type.
    target.mOutstandingBalanceContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container_outstanding_balance, "field 'mOutstandingBalanceContainer'", RelativeLayout.class);
    target.mOutstandingBalanceView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.outstanding_balance, "field 'mOutstandingBalanceView'", TextView.class);
  }

  @Override
  public void unbind() {
    OutstandingFragment target = this.target;
    // Calling unbind a second time throws. The target is cleared before its fields, so the binder
    // holds nothing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutstandingBalanceContainer = null;
    target.mOutstandingBalanceView = null;
  }
}
