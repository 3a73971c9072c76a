/*
 * Connects a RegisterFirmDetailsFragment to its view tree by looking up each required view by id,
 * storing it in the fragment's fields and routing text changes and clicks to the fragment's
 * handlers. Each view that gets a listener is kept in a field together with its watcher, so that
 * unbind can remove exactly those listeners later. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.cynera.ltdseller.registration.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;

public class RegisterFirmDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where it also marks the bindings as already cleared.
   */
  private RegisterFirmDetailsFragment target;

  private View firmNameView;

  private TextWatcher firmNameWatcher;

  private View pincodeView;

  private TextWatcher pincodeWatcher;

  private View nextView;

  private View cityView;

  private TextWatcher cityWatcher;

  private View pincodeSelectView;

  private View loginView;

  public RegisterFirmDetailsFragment_ViewBinding(final RegisterFirmDetailsFragment target,
      View source) {
    this.target = target;

    View view;
    // If the id is absent from the view tree, the lookup fails and its message includes this
    // description.
    view = Utils.findRequiredView(source, R.id.edt_red_firm_name, "field 'mFirmName' and method 'onFirmNameTextChanged'");
    target.mFirmName = Utils.castView(view, R.id.edt_red_firm_name, "field 'mFirmName'", EditText.class);
    firmNameView = view;
    // Only afterTextChanged forwards the event, so the handler reads the text after the edit has
    // been applied.
    firmNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onFirmNameTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(firmNameWatcher);
    // The label gets no listener, so it is looked up and cast in a single step.
    target.mPincodeLabel = Utils.findRequiredViewAsType(source, R.id.tv_reg_pincode_lbl, "field 'mPincodeLabel'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.edt_reg_pincode, "field 'mPincode' and method 'onPinCodeTextChanged'");
    target.mPincode = Utils.castView(view, R.id.edt_reg_pincode, "field 'mPincode'", EditText.class);
    pincodeView = view;
    pincodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Also fires for text set in code, such as a pincode returned by the selector.
        target.onPinCodeTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(pincodeWatcher);
    target.mPincodeErrorView = Utils.findRequiredViewAsType(source, R.id.tv_reg_available_msg, "field 'mPincodeErrorView'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reg_firm_det_next, "field 'mNext' and method 'onNextClicked'");
    target.mNext = Utils.castView(view, R.id.tv_reg_firm_det_next, "field 'mNext'", CustomFontTextView.class);
    nextView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClicked();
      }
    });
    // The city view is only ever set in code, yet its watcher still runs onCityTextChanged for
    // each such change.
    view = Utils.findRequiredView(source, R.id.tv_reg_city, "field 'mCity' and method 'onCityTextChanged'");
    target.mCity = Utils.castView(view, R.id.tv_reg_city, "field 'mCity'", CustomFontTextView.class);
    cityView = view;
    cityWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onCityTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(cityWatcher);
    // This view has no field in the fragment; it is kept here only so unbind can remove its click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_reg_pincode_select, "method 'onPinCodeSelectClicked'");
    pincodeSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPinCodeSelectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_login, "method 'onLoginClicked'");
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
    // Read into a local so the field can be cleared before the rest of the teardown.
    RegisterFirmDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing it first makes any later call fail on the check above.
    this.target = null;

    // After this the fragment's view fields are null, so none of its handlers that touch views can
    // run until it is bound again.
    target.mFirmName = null;
    target.mPincodeLabel = null;
    target.mPincode = null;
    target.mPincodeErrorView = null;
    target.mNext = null;
    target.mCity = null;

    ((TextView) firmNameView).removeTextChangedListener(firmNameWatcher);
    // Watchers are detached from the same views they were added to, using the references stored
    // during binding.
    firmNameWatcher = null;
    firmNameView = null;
    ((TextView) pincodeView).removeTextChangedListener(pincodeWatcher);
    pincodeWatcher = null;
    pincodeView = null;
    // Removing the click listeners stops the fragment's handlers from running for these views.
    nextView.setOnClickListener(null);
    nextView = null;
    ((TextView) cityView).removeTextChangedListener(cityWatcher);
    cityWatcher = null;
    cityView = null;
    pincodeSelectView.setOnClickListener(null);
    pincodeSelectView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
