/*
 * Collects a firm name and a six-character pincode for one registration step and passes them to
 * the host's FirmDetailsListener when Next is pressed. Pincode edits go to onPinCodeTextChanged,
 * which sends a full six-character value to PincodePresenter; the presenter answers through
 * showCity or showPincodeError, which set pincodeVerified and the city text. Edits to the firm
 * name, pincode and city each recompute whether Next is enabled from the firm name, the pincode
 * and pincodeVerified. A pincode picked in PincodeSelectorFragment comes back through
 * onActivityResult under request code 101, and setting it into the field runs the same validation
 * path.
 */
package com.cynera.ltdseller.registration.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.InputFilters;
import com.cynera.ltdseller.registration.presenter.PincodePresenter;
import com.cynera.ltdseller.registration.view.PincodeErrorView;

public class RegisterFirmDetailsFragment extends BaseFragment implements PincodeErrorView {

    /**
     * Host cast from the attaching context and used here only to set the screen title; null before
     * attach and after detach.
     */
    protected Host listener;
    /**
     * Cast from the same context as listener and used to move on to the next step, open login and
     * show the pincode selector.
     */
    private FirmDetailsListener navigator;
    /**
     * Set only by showCity and cleared whenever the pincode text is not exactly six
     * characters, so an edited pincode must be checked again.
     */
    private boolean pincodeVerified = false;

    @BindView(R.id.edt_red_firm_name)
    EditText mFirmName;

    @BindView(R.id.tv_reg_pincode_lbl)
    CustomFontTextView mPincodeLabel;

    @BindView(R.id.edt_reg_pincode)
    EditText mPincode;

    /**
     * Only shown or hidden by the field error helpers, and its text is never set here, so it shows
     * whatever text it already holds.
     */
    @BindView(R.id.tv_reg_available_msg)
    CustomFontTextView mPincodeErrorView;

    @BindView(R.id.tv_reg_firm_det_next)
    CustomFontTextView mNext;

    /**
     * Filled only from presenter results, and each change to it runs onCityTextChanged through the
     * text watcher.
     */
    @BindView(R.id.tv_reg_city)
    CustomFontTextView mCity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_registration_firm_details);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code passed to the pincode selector
        if (requestCode == 101
                && resultCode == Activity.RESULT_OK
                && data != null) {
            // A missing extra gives null, which leaves the pincode field as it was.
            String pinCode = data.getStringExtra("pincode");
            if (pinCode != null) {
                // Setting the text fires onPinCodeTextChanged through the watcher, so a
                // six-character pick is checked by the presenter like typed input.
                mPincode.setText(pinCode);
                listener.setTitle(getString(R.string.registration));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts share one try block: if the Host cast fails, navigator also stays null; if
        // only the second fails, listener is set and navigator is not.
        try {
            listener = (Host) context;
            navigator = (FirmDetailsListener) context;
        } catch (Exception e) {
            // the context does not implement the callbacks; they stay unset
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter later hands back this instance in onPinCodeTextChanged.
        setPresenter(new PincodePresenter(this));
    }

    @Override
    public void showCity(String city) {
        hideProgress();
        // Set before the city text so that onCityTextChanged, fired by setText below, already sees
        // the pincode as verified and can enable Next.
        pincodeVerified = true;
        mCity.setText(city == null ? "" : city);
        clearFieldError(mPincodeErrorView, mPincode, mPincodeLabel);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because mFirmName is bound only once the view exists.
        addFirmNameFilter();
        listener.setTitle(getString(R.string.registration));
    }

    @Override
    public void showPincodeError(String errorMsg) {
        hideProgress();
        // Cleared before the city, so Next is disabled after a failed check.
        pincodeVerified = false;
        // The empty city fires onCityTextChanged, which disables Next because pincodeVerified is
        // now false.
        mCity.setText("");
        showFieldError(mPincodeErrorView, mPincode, mPincodeLabel);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are dropped so the fragment keeps nothing of the detached activity.
        listener = null;
        navigator = null;
    }

    @OnTextChanged(R.id.tv_reg_city)
    public void onCityTextChanged() {
        // A non-empty city only lets enableNextIfValid run; that method still checks the firm
        // name, the pincode and pincodeVerified.
        if (mCity.getText().length() > 0) {
            enableNextIfValid();
        } else {
            disableNextIfInvalid();
        }
    }

    @OnTextChanged(R.id.edt_red_firm_name)
    public void onFirmNameTextChanged() {
        if (mFirmName.getText().length() > 0) {
            enableNextIfValid();
        } else {
            disableNextIfInvalid();
        }
    }

    @OnClick(R.id.reg_login)
    public void onLoginClicked() {
        navigator.openLogin();
    }

    @OnClick(R.id.tv_reg_firm_det_next)
    public void onNextClicked() {
        submitFirmDetails();
    }

    @OnClick(R.id.tv_reg_pincode_select)
    public void onPinCodeSelectClicked() {
        DialogUtils.hideKeyboard(getActivity());
        openPincodeSelector();
    }

    @OnTextChanged(R.id.edt_reg_pincode)
    public void onPinCodeTextChanged() {
        // Any edit, including a partial one, removes the red error styling from the pincode field.
        clearFieldError(mPincodeErrorView, mPincode, mPincodeLabel);
        // a complete six digit pincode is sent to the presenter for checking
        if (mPincode.getText().length() == 6) {
            // getPresenter returns the presenter set in the create callback; when it is null
            // no check runs and Next stays disabled because pincodeVerified is still false.
            PincodePresenter presenter = (PincodePresenter) getPresenter();
            if (presenter != null) {
                showProgress();
                presenter.validatePincode(getContext(), mPincode.getText().toString());
                DialogUtils.hideKeyboard(getActivity());
            }
            // pincodeVerified is usually still false here, because the result arrives later
            // through showCity or showPincodeError.
            enableNextIfValid();
        } else {
            // For example, deleting one digit from a verified six-digit pincode leaves five
            // characters and drops the verification.
            pincodeVerified = false;
            disableNextIfInvalid();
        }
    }

    /**
     * Focuses the field and colours its label, text and underline with the error colour; the
     * progress indicator is hidden because this runs as the end of a check.
     */
    private void showFieldError(TextView errorMessage, EditText input, TextView label) {
        input.requestFocus();
        errorMessage.setVisibility(View.VISIBLE);
        label.setTextColor(getResources().getColor(R.color.lust));
        input.setTextColor(getResources().getColor(R.color.lust));
        input.getBackground().setColorFilter(getResources().getColor(R.color.lust), PorterDuff.Mode.SRC_IN);
        hideProgress();
    }

    /**
     * Enables Next only when the trimmed firm name and trimmed pincode are non-empty and
     * pincodeVerified is true; for example, "Acme" with a verified pincode enables it.
     */
    private void enableNextIfValid() {
        if (!TextUtils.isEmpty(mFirmName.getText().toString().trim()) &&
                !TextUtils.isEmpty(mPincode.getText().toString().trim()) && pincodeVerified) {
            mNext.setEnabled(true);
        } else {
            disableNextIfInvalid();
        }
    }

    /**
     * Only ever disables; when all three conditions already hold, it leaves the button as it is.
     */
    private void disableNextIfInvalid() {
        if (TextUtils.isEmpty(mFirmName.getText().toString().trim()) ||
                TextUtils.isEmpty(mPincode.getText().toString().trim()) || !pincodeVerified) {
            mNext.setEnabled(false);
        }
    }

    /**
     * Keeps the filters the field already has, such as a length limit from the layout, by copying
     * them into an array one longer and appending the letter filter.
     */
    private void addFirmNameFilter() {
        InputFilter[] filters = mFirmName.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = InputFilters.createLetterFilter();
        mFirmName.setFilters(newFilters);
    }

    private void submitFirmDetails() {
        Bundle extras = new Bundle();
        // The next step reads these two keys; the pincode is sent as typed, untrimmed.
        extras.putString("register_firm_name", mFirmName.getText().toString());
        extras.putString("pin_code", mPincode.getText().toString());
        navigator.goToNextStep(extras);
    }

    private void openPincodeSelector() {
        PincodeSelectorFragment fragment = new PincodeSelectorFragment();
        // Request code 101 must match the check in onActivityResult for the picked pincode to be
        // applied.
        fragment.setTargetFragment(this, 101);
        navigator.showFragment(fragment);
    }

    /**
     * Reverses showFieldError: hides the message, restores the normal label and text colours and
     * removes the underline tint.
     */
    private void clearFieldError(TextView errorMessage, EditText input, TextView label) {
        errorMessage.setVisibility(View.GONE);
        label.setTextColor(getResources().getColor(R.color.davy_grey_2));
        input.setTextColor(getResources().getColor(R.color.onyx));
        input.getBackground().clearColorFilter();
    }

    /**
     * Must be implemented by the same context that implements Host, since onAttach casts that one
     * context to both.
     */
    public interface FirmDetailsListener {
        void goToNextStep(Bundle data);

        void showFragment(Fragment fragment);

        void openLogin();
    }
}
