/*
 * Fills HistoryFragment's three view fields from its layout by id, and clears them again on
 * unbind.
 */
package com.cynera.ltdseller.payments.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.lockthedeal.seller.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has a different type, so the
    // layout must contain all three views.
    target.mTabLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tab_layout_history, "field 'mTabLayout'", TabLayout.class);
    target.mOutstandingBalanceContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container_outstanding_balance, "field 'mOutstandingBalanceContainer'", RelativeLayout.class);
    target.mEmptyView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryFragment target = this.target;
    // Calling unbind a second time throws. The target reference is dropped before the fields are
    // nulled, so the binder holds nothing afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mOutstandingBalanceContainer = null;
    target.mEmptyView = null;
  }
}
