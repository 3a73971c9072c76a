/*
 * Attaches the fragment's handlers to its views through Butter Knife and detaches them again. The
 * constructor looks up each required view in source, stores the three eye icons in the fragment's
 * ImageView fields, gives them debouncing click listeners, and adds a TextWatcher to each password
 * EditText that calls the matching text-changed method after every edit. Every view and watcher is
 * also kept in a field here, because unbind must remove the very same listener objects. unbind may
 * run once; a second call throws.
 */
package com.cynera.ltdseller.login.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

/**
 * Binds the three eye icons and three password fields to their handlers, and clears them all in unbind.
 */
public class ChangePasswordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ChangePasswordFragment target;

  private View newPasswordView;

  /**
   * Kept so unbind can pass the same instance to removeTextChangedListener; a new watcher would
   * not match, and the old one would stay attached.
   */
  private TextWatcher newPasswordWatcher;

  private View currentPasswordView;

  private TextWatcher currentPasswordWatcher;

  private View confirmPasswordView;

  private TextWatcher confirmPasswordWatcher;

  private View showCurrentPasswordView;

  private View showNewPasswordView;

  private View showConfirmPasswordView;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, naming the field and method from
    // this description in its message.
    view = Utils.findRequiredView(source, R.id.iv_show_current_password, "field 'mShowCurrentPassword' and method 'onShowPassword'");
    target.mShowCurrentPassword = Utils.castView(view, R.id.iv_show_current_password, "field 'mShowCurrentPassword'", ImageView.class);
    showCurrentPasswordView = view;
    // The debouncing listener drops a rapid repeat click, so a double tap toggles masking once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new_password, "field 'mNewPassword' and method 'onShowNewPassword'");
    target.mNewPassword = Utils.castView(view, R.id.iv_new_password, "field 'mNewPassword'", ImageView.class);
    showNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowNewPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_con_password, "field 'mConfirmPassword' and method 'onShowConfirmPassword'");
    target.mConfirmPassword = Utils.castView(view, R.id.iv_con_password, "field 'mConfirmPassword'", ImageView.class);
    showConfirmPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowConfirmPassword();
      }
    });
    // The password EditTexts get only method bindings; the fragment fetches them itself in
    // onViewCreated.
    view = Utils.findRequiredView(source, R.id.edt_new_password, "method 'onNewPasswordTextChanged'");
    newPasswordView = view;
    newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only afterTextChanged forwards, so the handler sees the text with the edit already
      // applied.
      @Override
      public void afterTextChanged(Editable s) {
        target.onNewPasswordTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.edt_current_password, "method 'onCurrentPasswordTextChanged'");
    currentPasswordView = view;
    currentPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onCurrentPasswordTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(currentPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.edt_con_password, "method 'onConfirmPasswordTextChanged'");
    confirmPasswordView = view;
    confirmPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onConfirmPasswordTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(confirmPasswordWatcher);
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the icon views so they do not outlive the binding.
    target.mShowCurrentPassword = null;
    target.mNewPassword = null;
    target.mConfirmPassword = null;

    // Each listener is removed from its view before the view reference is dropped.
    showCurrentPasswordView.setOnClickListener(null);
    showCurrentPasswordView = null;
    showNewPasswordView.setOnClickListener(null);
    showNewPasswordView = null;
    showConfirmPasswordView.setOnClickListener(null);
    showConfirmPasswordView = null;
    ((TextView) newPasswordView).removeTextChangedListener(newPasswordWatcher);
    newPasswordWatcher = null;
    newPasswordView = null;
    ((TextView) currentPasswordView).removeTextChangedListener(currentPasswordWatcher);
    currentPasswordWatcher = null;
    currentPasswordView = null;
    ((TextView) confirmPasswordView).removeTextChangedListener(confirmPasswordWatcher);
    confirmPasswordWatcher = null;
    confirmPasswordView = null;
  }
}
