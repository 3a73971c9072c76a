/*
 * Binds StoreDetailFragment's fields and event methods to its inflated layout and undoes the
 * binding in unbind. The constructor looks up each required view, assigns it to a field and, for
 * views with events, stores both the view and its listener. Text watchers on both pincode fields
 * call the change methods after each edit, a checked-change listener forwards the pickup checkbox,
 * and debounced click listeners forward territory select, the pickup container and Next. unbind
 * clears every field, removes each listener through the stored references, and throws if called
 * twice.
 */
package com.cynera.ltdseller.home.ui;

import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;

public class StoreDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind throw.
   */
  private StoreDetailFragment target;

  /**
   * Each view that carries a listener is kept with that listener so unbind can detach exactly what
   * was attached.
   */
  private View pincodeView;

  /**
   * The watcher object itself is kept because removeTextChangedListener needs the same instance
   * that was added.
   */
  private TextWatcher pincodeTextWatcher;

  private View pickupPincodeView;

  private TextWatcher pickupPincodeTextWatcher;

  private View pickupCheckView;

  private View territorySelectView;

  private View pickupContainerView;

  private View nextButtonView;

  public StoreDetailFragment_ViewBinding(final StoreDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mFirmNameView = Utils.findRequiredViewAsType(source, R.id.edt_firm_name, "field 'mFirmNameView'", EditText.class);
    // One lookup serves both the field and the listener; castView checks that the view is an
    // EditText.
    view = Utils.findRequiredView(source, R.id.edt_pincode, "field 'mPincodeView' and method 'onPincodeChanged'");
    target.mPincodeView = Utils.castView(view, R.id.edt_pincode, "field 'mPincodeView'", EditText.class);
    pincodeView = view;
    pincodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      // Only afterTextChanged does work, so onPincodeChanged sees the text after the edit. Changes
      // made by setText in code fire it as well.
      @Override
      public void afterTextChanged(Editable s) {
        target.onPincodeChanged();
      }
    };
    ((TextView) view).addTextChangedListener(pincodeTextWatcher);
    target.mCityView = Utils.findRequiredViewAsType(source, R.id.edt_city, "field 'mCityView'", EditText.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.edt_address, "field 'mAddressView'", EditText.class);
    target.mPickUpContainer = Utils.findRequiredViewAsType(source, R.id.pickup_address_container, "field 'mPickUpContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.edt_pickup_pincode, "field 'mPickupPincodeView' and method 'onPickupPincodeChanged'");
    target.mPickupPincodeView = Utils.castView(view, R.id.edt_pickup_pincode, "field 'mPickupPincodeView'", EditText.class);
    pickupPincodeView = view;
    pickupPincodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.onPickupPincodeChanged();
      }
    };
    ((TextView) view).addTextChangedListener(pickupPincodeTextWatcher);
    target.mPickupCityView = Utils.findRequiredViewAsType(source, R.id.edt_pickup_city, "field 'mPickupCityView'", EditText.class);
    target.mPickupAddressView = Utils.findRequiredViewAsType(source, R.id.edt_pickup_address, "field 'mPickupAddressView'", EditText.class);
    // The checkbox is bound as a field and also for onPickUpCheckChanged.
    view = Utils.findRequiredView(source, R.id.chk_pickup, "field 'mCheckBox' and method 'onPickUpCheckChanged'");
    target.mCheckBox = Utils.castView(view, R.id.chk_pickup, "field 'mCheckBox'", AppCompatCheckBox.class);
    pickupCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPickUpCheckChanged(buttonView, isChecked);
      }
    });
    target.mTerritoryView = Utils.findRequiredViewAsType(source, R.id.tv_territory, "field 'mTerritoryView'", TextView.class);
    // tv_territory_select is both the mTerritorySelect field and the click target for
    // onTerritorySelectClicked.
    view = Utils.findRequiredView(source, R.id.tv_territory_select, "field 'mTerritorySelect' and method 'onTerritorySelectClicked'");
    target.mTerritorySelect = Utils.castView(view, R.id.tv_territory_select, "field 'mTerritorySelect'", TextView.class);
    territorySelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTerritorySelectClicked();
      }
    });
    // The pickup container has no field; it is looked up only to attach its click listener.
    view = Utils.findRequiredView(source, R.id.chk_pickup_container, "method 'onPickupContainerClicked'");
    pickupContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickupContainerClicked();
      }
    });
    // Next is debounced, so a double tap sends one validation request.
    view = Utils.findRequiredView(source, R.id.store_btn_next, "method 'onStoreNextClicked'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStoreNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StoreDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared so the fragment holds no views from the discarded layout.
    target.mFirmNameView = null;
    target.mPincodeView = null;
    target.mCityView = null;
    target.mAddressView = null;
    target.mPickUpContainer = null;
    target.mPickupPincodeView = null;
    target.mPickupCityView = null;
    target.mPickupAddressView = null;
    target.mCheckBox = null;
    target.mTerritoryView = null;
    target.mTerritorySelect = null;

    ((TextView) pincodeView).removeTextChangedListener(pincodeTextWatcher);
    pincodeTextWatcher = null;
    pincodeView = null;
    ((TextView) pickupPincodeView).removeTextChangedListener(pickupPincodeTextWatcher);
    pickupPincodeTextWatcher = null;
    pickupPincodeView = null;
    ((CompoundButton) pickupCheckView).setOnCheckedChangeListener(null);
    pickupCheckView = null;
    territorySelectView.setOnClickListener(null);
    territorySelectView = null;
    pickupContainerView.setOnClickListener(null);
    pickupContainerView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
