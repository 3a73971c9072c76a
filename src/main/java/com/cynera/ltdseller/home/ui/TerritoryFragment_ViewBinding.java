/*
 * Butter Knife binding for TerritoryFragment: the constructor looks up each required view in the
 * inflated source, assigns the fragment's fields and attaches listeners that forward to the
 * fragment's handler methods. It keeps its own references to the views that got listeners so
 * unbind can detach them after clearing the fragment's fields. The constructor must run before the
 * fragment reads those fields, and unbind works once only: a second call throws.
 */
package com.cynera.ltdseller.home.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

/**
 * Binds TerritoryFragment's views from layout_territory and wires its clicks and the pan-India
 * radio button's checked changes; unbind clears them again.
 */
public class TerritoryFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to refuse a second call.
   */
  private TerritoryFragment target;

  /**
   * Kept only so unbind can remove the listener, since the fragment's own field is nulled first.
   */
  private View doneView;

  private View addTerritoryView;

  private View panIndiaView;

  private View cancelView;

  public TerritoryFragment_ViewBinding(final TerritoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tv_territory_done, "field 'mDoneView' and method 'onDoneClicked'");
    target.mDoneView = Utils.castView(view, R.id.tv_territory_done, "field 'mDoneView'", TextView.class);
    doneView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one already handled, so a
    // double tap calls onDoneClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClicked();
      }
    });
    // Fields without a handler are only assigned; unbind nulls them but has no listener to remove.
    target.mDisabledLayout = Utils.findRequiredView(source, R.id.disabled_layout, "field 'mDisabledLayout'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_territory, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_territory, "field 'mAddTerritory' and method 'onAddTerritoryClicked'");
    target.mAddTerritory = Utils.castView(view, R.id.tv_add_territory, "field 'mAddTerritory'", TextView.class);
    addTerritoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTerritoryClicked();
      }
    });
    target.mChooseSpecificRadioButton = Utils.findRequiredViewAsType(source, R.id.rb_choose_specific, "field 'mChooseSpecificRadioButton'", RadioButton.class);
    // The pan-India button reports checked changes, both checking and unchecking, not clicks, so
    // onPanIndiaSelected receives the new state.
    view = Utils.findRequiredView(source, R.id.rb_pan_india, "field 'mPanIndiaRadioButton' and method 'onPanIndiaSelected'");
    target.mPanIndiaRadioButton = Utils.castView(view, R.id.rb_pan_india, "field 'mPanIndiaRadioButton'", RadioButton.class);
    panIndiaView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPanIndiaSelected(buttonView, isChecked);
      }
    });
    // The cancel view has no field in the fragment; only this binding holds it, for unbind.
    view = Utils.findRequiredView(source, R.id.tv_territory_cancel, "method 'onCancelClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TerritoryFragment target = this.target;
    // Fails at once instead of working on fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoneView = null;
    target.mDisabledLayout = null;
    target.mRecyclerView = null;
    target.mAddTerritory = null;
    target.mChooseSpecificRadioButton = null;
    target.mPanIndiaRadioButton = null;

    // Listeners are removed so a view still referenced elsewhere no longer calls into the
    // fragment.
    doneView.setOnClickListener(null);
    doneView = null;
    addTerritoryView.setOnClickListener(null);
    addTerritoryView = null;
    ((CompoundButton) panIndiaView).setOnCheckedChangeListener(null);
    panIndiaView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
