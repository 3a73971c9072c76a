/*
 * Binds the seller-details layout to RegisterSellerDetailsFragment's fields and handlers. The
 * constructor stores the spinner, category text, done button and GST input into the fragment. It
 * attaches watchers that call the change handlers after each edit, and click listeners for done,
 * select-category and login. It keeps every view that carries a listener, plus both watchers, so
 * unbind() can detach them after nulling the fragment's fields.
 */
package com.cynera.ltdseller.registration.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;

public class RegisterSellerDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); the guard there uses this to reject a second call.
   */
  private RegisterSellerDetailsFragment target;

  /**
   * Held apart from target.mTvCategory, which unbind() nulls before it removes this view's
   * watcher.
   */
  private View categoryView;

  private TextWatcher categoryWatcher;

  private View doneButtonView;

  private View gstView;

  private TextWatcher gstWatcher;

  private View selectCategoryView;

  private View loginView;

  public RegisterSellerDetailsFragment_ViewBinding(final RegisterSellerDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the spinner id is missing or the view is not a Spinner, naming mSpinnerType in the
    // error.
    target.mSpinnerType = Utils.findRequiredViewAsType(source, R.id.reg_type_spinner, "field 'mSpinnerType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.edt_reg_category, "field 'mTvCategory' and method 'onRegistrationCategoryChanged'");
    target.mTvCategory = Utils.castView(view, R.id.edt_reg_category, "field 'mTvCategory'", CustomFontTextView.class);
    categoryView = view;
    // Fires for programmatic setText on the category text as well as for typing, which is how
    // picker results reach onRegistrationCategoryChanged.
    categoryWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onRegistrationCategoryChanged();
      }
    };
    ((TextView) view).addTextChangedListener(categoryWatcher);
    view = Utils.findRequiredView(source, R.id.tv_reg_seller_det_done, "field 'mDoneButton' and method 'onSellerDoneButtonClicked'");
    target.mDoneButton = Utils.castView(view, R.id.tv_reg_seller_det_done, "field 'mDoneButton'", CustomFontTextView.class);
    doneButtonView = view;
    // Repeated quick taps on done are suppressed, so a burst of taps sends at most one
    // registration attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSellerDoneButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_reg_gst, "field 'mEditTextGst' and method 'onRegistrationGSTChanged'");
    target.mEditTextGst = Utils.castView(view, R.id.edt_reg_gst, "field 'mEditTextGst'", EditText.class);
    gstView = view;
    gstWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onRegistrationGSTChanged();
      }
    };
    ((TextView) view).addTextChangedListener(gstWatcher);
    // Select-category and login are click targets only, with no fragment field assigned.
    view = Utils.findRequiredView(source, R.id.tv_reg_category_select, "method 'onSelectCategoryClicked'");
    selectCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectCategoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reg_login, "method 'onLoginClicked'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterSellerDetailsFragment target = this.target;
    // A second unbind() throws here rather than failing on the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerType = null;
    target.mTvCategory = null;
    target.mDoneButton = null;
    target.mEditTextGst = null;

    ((TextView) categoryView).removeTextChangedListener(categoryWatcher);
    categoryWatcher = null;
    categoryView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    ((TextView) gstView).removeTextChangedListener(gstWatcher);
    gstWatcher = null;
    gstView = null;
    selectCategoryView.setOnClickListener(null);
    selectCategoryView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
