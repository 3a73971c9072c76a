/*
 * Connects the fragment's annotated fields and handlers to views found in the inflated layout, and
 * undoes that in unbind. The constructor looks up each view by id, assigns it to the matching
 * fragment field, and attaches a text watcher, two debounced click listeners and a touch listener
 * that forward to the fragment's methods. Views that carry listeners are also kept in fields so
 * unbind can detach them. unbind may run once: it nulls the fragment's view fields and removes
 * every listener.
 */
package com.cynera.ltdseller.registration.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;

public class PincodeSelectorFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private PincodeSelectorFragment target;

    private View pincodeView;
    private TextWatcher pincodeTextWatcher;
    private View doneView;
    private View stateView;
    private View locationView;

    @SuppressLint("ClickableViewAccessibility")
    public PincodeSelectorFragment_ViewBinding(final PincodeSelectorFragment target, View source) {
        this.target = target;

        // Throws if the id is not in the layout or the view has the wrong type; the description
        // string names the field in that error.
        target.mStateSpinner = Utils.findRequiredViewAsType(source, R.id.spn_pin_states, "field 'mStateSpinner'", Spinner.class);
        target.mDistrictSpinner = Utils.findRequiredViewAsType(source, R.id.spn_pin_district, "field 'mDistrictSpinner'", Spinner.class);
        target.mAreaSpinner = Utils.findRequiredViewAsType(source, R.id.spn_pin_areas, "field 'mAreaSpinner'", Spinner.class);
        View tv_pin_pincode;
        tv_pin_pincode = Utils.findRequiredView(source, R.id.tv_pin_pincode, "field 'mPincodeView' and method 'onPincodeTextChanged'");
        target.mPincodeView = Utils.castView(tv_pin_pincode, R.id.tv_pin_pincode, "field 'mPincodeView'", CustomFontTextView.class);
        pincodeView = tv_pin_pincode;
        // afterTextChanged fires for both typing and setText, so every change of the pincode text,
        // including ones made in code, reaches onPincodeTextChanged.
        pincodeTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable p1) {
                target.onPincodeTextChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

        };
        ((TextView) tv_pin_pincode).addTextChangedListener(pincodeTextWatcher);

        View tv_reg_pin_done;
        tv_reg_pin_done = Utils.findRequiredView(source, R.id.tv_reg_pin_done, "field 'mDoneView' and method 'onDoneClicked'");
        target.mDoneView = Utils.castView(tv_reg_pin_done, R.id.tv_reg_pin_done, "field 'mDoneView'", CustomFontTextView.class);
        doneView = tv_reg_pin_done;

        // The debouncing listener drops repeat clicks that arrive before the previous one is
        // handled, so a fast double tap calls onDoneClicked once.
        doneView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onDoneClicked();
            }
        });

        target.mPinCodeLabel = Utils.findRequiredViewAsType(source, R.id.tv_pin_pincode_lbl, "field 'mPinCodeLabel'", CustomFontTextView.class);
        target.mPincodeDivider = Utils.findRequiredViewAsType(source, R.id.pincode_divider, "field 'mPincodeDivider'", CustomFontTextView.class);
        target.mPinCodeError = Utils.findRequiredViewAsType(source, R.id.tv_reg_available_msg, "field 'mPinCodeError'", CustomFontTextView.class);
        View tv_state;
        tv_state = Utils.findRequiredView(source, R.id.tv_state, "field 'mStateView' and method 'onTouch'");
        target.mStateView = Utils.castView(tv_state, R.id.tv_state, "field 'mStateView'", CustomFontTextView.class);
        stateView = tv_state;
        // Returns the fragment's result, so a false from onTouch lets the view keep handling the
        // touch.
        stateView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p1, MotionEvent p2) {
                return target.onTouch();
            }

        });


        target.mDistrictView = Utils.findRequiredViewAsType(source, R.id.tv_district, "field 'mDistrictView'", CustomFontTextView.class);
        target.mAreaView = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mAreaView'", CustomFontTextView.class);
        View tv_reg_pin_location_on;
        // This view has no fragment field; only its click handler is bound.
        tv_reg_pin_location_on = Utils.findRequiredView(source, R.id.tv_reg_pin_location_on, "method 'onLocationOnClicked'");
        locationView = tv_reg_pin_location_on;
        locationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onLocationOnClicked();
            }

        });


    }

    @Override
    public void unbind() {
        PincodeSelectorFragment target = this.target;
        // A second unbind fails here instead of nulling an already-cleared fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStateSpinner = null;
        target.mDistrictSpinner = null;
        target.mAreaSpinner = null;
        target.mPincodeView = null;
        target.mDoneView = null;
        target.mPinCodeLabel = null;
        target.mPincodeDivider = null;
        target.mPinCodeError = null;
        target.mStateView = null;
        target.mDistrictView = null;
        target.mAreaView = null;

        ((TextView) pincodeView).removeTextChangedListener(pincodeTextWatcher);
        pincodeTextWatcher = null;
        pincodeView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        stateView.setOnTouchListener(null);
        stateView = null;
        locationView.setOnClickListener(null);
        locationView = null;
    }
}
