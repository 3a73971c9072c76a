/*
 * Connects ProfileFragment's layout to its fields and handlers. The constructor finds each view by
 * id, assigns the five view fields, and installs click listeners and a text watcher that call the
 * fragment's annotated methods. It keeps its own reference to each view that has a listener so
 * unbind can detach them again. unbind clears the fragment's fields and every listener, and it may
 * run only once.
 */
package com.cynera.ltdseller.profile.ui;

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

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is null after unbind, which marks the bindings as cleared.
   */
  private ProfileFragment target;

  private View profileImageView;

  private View fullNameView;

  /**
   * The same watcher instance is kept because removeTextChangedListener needs it on unbind.
   */
  private TextWatcher fullNameTextWatcher;

  private View saveNameView;

  private View businessDetailsView;

  private View changePasswordView;

  private View logoutView;

  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description names the field and
    // method in the error.
    view = Utils.findRequiredView(source, R.id.iv_profile_image, "field 'mProfileImageView' and method 'onProfileImageContainerTapped'");
    target.mProfileImageView = Utils.castView(view, R.id.iv_profile_image, "field 'mProfileImageView'", ImageView.class);
    profileImageView = view;
    // The debouncing listener drops rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileImageContainerTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_full_name, "field 'mFullNameView' and method 'onNameChanged'");
    target.mFullNameView = Utils.castView(view, R.id.edt_full_name, "field 'mFullNameView'", EditText.class);
    fullNameView = view;
    // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback on onNameChanged.
    fullNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onNameChanged();
      }
    };
    ((TextView) view).addTextChangedListener(fullNameTextWatcher);
    view = Utils.findRequiredView(source, R.id.tv_save_name, "field 'mSaveNameView' and method 'onSaveNameClicked'");
    target.mSaveNameView = Utils.castView(view, R.id.tv_save_name, "field 'mSaveNameView'", TextView.class);
    saveNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveNameClicked();
      }
    });
    // Email and mobile have no listeners, so no view references are kept for them.
    target.mEmailField = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'mEmailField'", EditText.class);
    target.mMobileField = Utils.findRequiredViewAsType(source, R.id.edt_mobile, "field 'mMobileField'", EditText.class);
    // The next three views are bound only for clicks and are not stored in fragment fields.
    view = Utils.findRequiredView(source, R.id.tv_business_details, "method 'onBusinessDetailsClicked'");
    businessDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBusinessDetailsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "method 'onChangePasswordClicked'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onLogoutClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled so it holds no views after unbinding.
    target.mProfileImageView = null;
    target.mFullNameView = null;
    target.mSaveNameView = null;
    target.mEmailField = null;
    target.mMobileField = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    ((TextView) fullNameView).removeTextChangedListener(fullNameTextWatcher);
    fullNameTextWatcher = null;
    fullNameView = null;
    saveNameView.setOnClickListener(null);
    saveNameView = null;
    businessDetailsView.setOnClickListener(null);
    businessDetailsView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
