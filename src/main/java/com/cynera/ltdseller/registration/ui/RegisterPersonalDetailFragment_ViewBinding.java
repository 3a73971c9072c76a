/*
 * Binds the personal-detail registration layout to RegisterPersonalDetailFragment and routes its
 * events to the fragment's handler methods. The constructor finds each required view in source and
 * stores it into the fragment field of the same role. The four text inputs get a TextWatcher that
 * calls the matching handler after every edit, and four clickable views get click listeners that
 * forward to their handlers. Each view carrying a listener is also kept here, with its watcher, so
 * unbind() can detach exactly those listeners. unbind() may run once; a second call throws
 * IllegalStateException.
 */
package com.cynera.ltdseller.registration.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;

public class RegisterPersonalDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set in the constructor and nulled first in unbind(), so null
   * means the bindings are already cleared.
   */
  private RegisterPersonalDetailFragment target;

  /**
   * Kept apart from target.mFullName because unbind() nulls the fragment fields before it removes
   * the watcher, and removal still needs this view.
   */
  private View fullNameView;

  /**
   * The same watcher instance that was added must be passed to removeTextChangedListener, so it is
   * held until unbind().
   */
  private TextWatcher fullNameWatcher;

  private View emailView;

  private TextWatcher emailWatcher;

  private View mobileView;

  private TextWatcher mobileWatcher;

  private View passwordView;

  private TextWatcher passwordWatcher;

  /**
   * Views bound to click handlers are stored only so unbind() can clear their listeners.
   */
  private View showPasswordView;

  private View registerView;

  private View termsView;

  private View loginView;

  public RegisterPersonalDetailFragment_ViewBinding(final RegisterPersonalDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source or the view is not the requested type; the quoted
    // description names the field in that error.
    target.mFullNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_fullname_lbl, "field 'mFullNameLabel'", CustomFontTextView.class);
    // One lookup serves both the field and the handler, so a missing view reports both in its
    // error message.
    view = Utils.findRequiredView(source, R.id.edt_full_name, "field 'mFullName' and method 'onFullNameTextChanged'");
    target.mFullName = Utils.castView(view, R.id.edt_full_name, "field 'mFullName'", EditText.class);
    fullNameView = view;
    // Only afterTextChanged forwards, once per edit, including edits made by setText. The handler
    // takes no argument and must read the text from mFullName itself.
    fullNameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onFullNameTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(fullNameWatcher);
    target.mNameErrorView = Utils.findRequiredViewAsType(source, R.id.tv_fullname_error_lbl, "field 'mNameErrorView'", CustomFontTextView.class);
    target.mEmailLabel = Utils.findRequiredViewAsType(source, R.id.tv_email_lbl, "field 'mEmailLabel'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.edt_email_name, "field 'mEmail' and method 'onEmailTextChanged'");
    target.mEmail = Utils.castView(view, R.id.edt_email_name, "field 'mEmail'", EditText.class);
    emailView = view;
    emailWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onEmailTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(emailWatcher);
    target.mEmailErrorView = Utils.findRequiredViewAsType(source, R.id.tv_email_error_lbl, "field 'mEmailErrorView'", CustomFontTextView.class);
    target.mMobileLabel = Utils.findRequiredViewAsType(source, R.id.tv_mobile_lbl, "field 'mMobileLabel'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.edt_mobile, "field 'mMobile' and method 'onMobileTextChanged'");
    target.mMobile = Utils.castView(view, R.id.edt_mobile, "field 'mMobile'", EditText.class);
    mobileView = view;
    mobileWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onMobileTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(mobileWatcher);
    target.mMobileErrorView = Utils.findRequiredViewAsType(source, R.id.tv_mobile_error_lbl, "field 'mMobileErrorView'", CustomFontTextView.class);
    target.mPasswordLabel = Utils.findRequiredViewAsType(source, R.id.tv_password_lbl, "field 'mPasswordLabel'", CustomFontTextView.class);
    view = Utils.findRequiredView(source, R.id.edt_password, "field 'mPassword' and method 'onPasswordTextChanged'");
    target.mPassword = Utils.castView(view, R.id.edt_password, "field 'mPassword'", EditText.class);
    passwordView = view;
    passwordWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onPasswordTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    target.mPasswordErrorView = Utils.findRequiredViewAsType(source, R.id.tv_password_error_lbl, "field 'mPasswordErrorView'", CustomFontTextView.class);
    // The show-password icon is both a bound ImageView field and a click target.
    view = Utils.findRequiredView(source, R.id.iv_reg_show_psw, "field 'mPasswordShow' and method 'onShowPassword'");
    target.mPasswordShow = Utils.castView(view, R.id.iv_reg_show_psw, "field 'mPasswordShow'", ImageView.class);
    showPasswordView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so one
    // tap runs onShowPassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_pd, "field 'mRegister' and method 'onRegisterButtonClicked'");
    target.mRegister = Utils.castView(view, R.id.tv_register_pd, "field 'mRegister'", CustomFontTextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterButtonClicked();
      }
    });
    target.mPasswordStrength = Utils.findRequiredViewAsType(source, R.id.tv_reg_password_strength_result, "field 'mPasswordStrength'", CustomFontTextView.class);
    // Terms and login are click targets only; the fragment has no field for them, so nothing is
    // stored on target.
    view = Utils.findRequiredView(source, R.id.termsOfService, "method 'onTermsOfServiceClicked'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsOfServiceClicked();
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
    RegisterPersonalDetailFragment target = this.target;
    // Guards against a second unbind(), which would otherwise dereference the already-nulled view
    // references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so any later or re-entrant call fails at the guard.
    this.target = null;

    // The fragment drops its view references so it does not hold the old view hierarchy after
    // unbinding.
    target.mFullNameLabel = null;
    target.mFullName = null;
    target.mNameErrorView = null;
    target.mEmailLabel = null;
    target.mEmail = null;
    target.mEmailErrorView = null;
    target.mMobileLabel = null;
    target.mMobile = null;
    target.mMobileErrorView = null;
    target.mPasswordLabel = null;
    target.mPassword = null;
    target.mPasswordErrorView = null;
    target.mPasswordShow = null;
    target.mRegister = null;
    target.mPasswordStrength = null;

    ((TextView) fullNameView).removeTextChangedListener(fullNameWatcher);
    // The watcher and view are forgotten only after the watcher has been removed from this view on
    // the line above.
    fullNameWatcher = null;
    fullNameView = null;
    ((TextView) emailView).removeTextChangedListener(emailWatcher);
    emailWatcher = null;
    emailView = null;
    ((TextView) mobileView).removeTextChangedListener(mobileWatcher);
    mobileWatcher = null;
    mobileView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    // A null listener detaches the click handler, so a tap after unbind() can no longer reach the
    // fragment.
    showPasswordView.setOnClickListener(null);
    showPasswordView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
