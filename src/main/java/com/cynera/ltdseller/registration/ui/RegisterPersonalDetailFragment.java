/*
 * Collects a full name, email, mobile number and password for registration, enables Register only
 * when all four fields pass local checks, and submits through RegisterPresenter. Each text change
 * handler sets one validity flag and then calls enableRegisterIfValid or disableRegister. The
 * presenter reports field errors through the show*Error methods and success through onOtpSent,
 * which passes the entered details to the host's showOtp. Arguments holding "social_provider"
 * switch the submission to social sign-up with the stored access token, and "first_name" and
 * "user_email" arguments prefill the matching fields.
 */
package com.cynera.ltdseller.registration.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.analytics.ConfigManager;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.common.util.InputFilters;
import com.cynera.ltdseller.login.ui.LoginAndRegistrationActivity;
import com.cynera.ltdseller.registration.presenter.RegisterPresenter;
import com.cynera.ltdseller.registration.view.PersonalDetailsView;

/**
 * Fragment to personal info view to enter Full Name, Email address, Mobile Number and password
 */
public class RegisterPersonalDetailFragment extends BaseFragment implements PersonalDetailsView {

    private static final String TAG = "RegisterPersonalDetailFragment";
    /**
     * Cast from the attaching context and used to set the title; null before attach and after
     * detach.
     */
    protected Host listener;
    /**
     * Cast from the same context as listener; it opens the OTP step, web pages and login.
     */
    private PersonalDetailsListener callbacks;

    @BindView(R.id.edt_reg_full_name)
    EditText mFullName;

    @BindView(R.id.tv_reg_check_second_name)
    CustomFontTextView mNameErrorView;

    @BindView(R.id.tv_reg_full_name_lbl)
    CustomFontTextView mFullNameLabel;

    @BindView(R.id.edt_reg_email)
    EditText mEmail;

    @BindView(R.id.tv_reg_email_lbl)
    CustomFontTextView mEmailLabel;

    @BindView(R.id.tv_reg_available_msg)
    CustomFontTextView mEmailErrorView;

    @BindView(R.id.edt_reg_mobile)
    EditText mMobile;

    @BindView(R.id.tv_reg_mobile_lbl)
    CustomFontTextView mMobileLabel;

    @BindView(R.id.tv_reg_mob_status)
    CustomFontTextView mMobileErrorView;

    @BindView(R.id.edt_reg_password)
    EditText mPassword;

    @BindView(R.id.tv_reg_password_lbl)
    CustomFontTextView mPasswordLabel;

    @BindView(R.id.tv_reg_show)
    ImageView mPasswordShow;

    @BindView(R.id.tv_reg_password_status)
    CustomFontTextView mPasswordStrength;

    @BindView(R.id.tv_reg_status_msg)
    CustomFontTextView mPasswordErrorView;

    @BindView(R.id.tv_reg_register)
    CustomFontTextView mRegister;

    /**
     * Starts false because the password field begins masked; only togglePasswordVisibility flips
     * it.
     */
    private boolean passwordVisible = false;

    /**
     * These four flags start false, so Register stays disabled until each field has passed its
     * check; text set in code, as by the social prefill, also runs the watchers and sets the
     * flags.
     */
    private boolean nameValid;
    private boolean mobileValid;
    private boolean emailValid;
    private boolean passwordValid;

    /**
     * Used to initialise the view of fragment
     *
     * @param inflater           LayoutInflater object
     * @param container          ViewGroup object
     * @param savedInstanceState Bundle object
     * @return View of fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_register_personal_details);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (Host) context;
            // If the Host cast fails, callbacks is never assigned and stays null; the failure is
            // only logged.
            callbacks = (PersonalDetailsListener) context;
        } catch (Exception e) {
            Log.d(TAG, "Exception in onAttach");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPresenter later hands back this instance in onRegisterButtonClicked.
        setPresenter(new RegisterPresenter(this));
    }

    @Override
    public void showEmailError(String errorMsg) {
        // The error text comes from the presenter; showFieldError also hides the progress
        // indicator shown at submit.
        showFieldError(mEmailErrorView, mEmail, mEmailLabel, errorMsg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listener.setTitle(getString(R.string.registration));
        // Filters are added before the prefill, so prefilled text passes through them too, because
        // setText applies a field's input filters.
        addFullNameFilter();
        addMobileFilter();
        prefillFromSocial();
        // Only when social arguments are present does this show the host activity's action
        // bar.
        showActionBarForSocial();
    }

    @Override
    public void showNameError(String errorMsg) {
        showFieldError(mNameErrorView, mFullName, mFullNameLabel, errorMsg);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        callbacks = null;
        // Hides the soft keyboard so it does not stay open after this step goes away.
        DialogUtils.hideKeyboard(getContext());
    }

    @Override
    public void showMobileError(String errorMsg) {
        showFieldError(mMobileErrorView, mMobile, mMobileLabel, errorMsg);
    }

    @Override
    public void showPasswordError(String errorMsg) {
        showFieldError(mPasswordErrorView, mPassword, mPasswordLabel, errorMsg);
    }

    /**
     * Called after a successful registration; the message argument is unused, and the entered
     * details go to the OTP step.
     */
    @Override
    public void onOtpSent(String message) {
        // The OTP step reads these keys; the values are the texts exactly as typed.
        Bundle extras = new Bundle();
        extras.putString("first_name", mFullName.getText().toString());
        extras.putString("user_email", mEmail.getText().toString());
        extras.putString("mobile", mMobile.getText().toString());
        extras.putBoolean("otp_type", false);
        extras.putBoolean("is_from_registration", true);
        FragmentUtils.popBackStack(getActivity());
        callbacks.showOtp(extras);
    }

    /**
     * This method get called once the email field value is changed. It clears the error
     * once the email is filled
     */
    @OnTextChanged(R.id.edt_reg_email)
    public void onEmailTextChanged() {
        // Trimming means a field holding only spaces counts as empty; any other text passes, and
        // no email format check is made here.
        if(!TextUtils.isEmpty(mEmail.getText().toString().trim())){
            emailValid = true;
            enableRegisterIfValid();
            clearFieldError(mEmailErrorView, mEmail, mEmailLabel);
        }
        else {
            emailValid = false;
            disableRegister();
        }
    }

    /**
     * This method get called once the full name field value is changed. It clears the error
     * once the full name is longer than one character
     */
    @OnTextChanged(R.id.edt_reg_full_name)
    public void onFullNameTextChanged() {
        // Counts raw characters without trimming, so "A " with a trailing space is two characters
        // and passes.
        if (mFullName.getText().length() > 1) {
            nameValid = true;
            clearFieldError(mNameErrorView, mFullName, mFullNameLabel);
            enableRegisterIfValid();
        }
        else {
            nameValid = false;
            disableRegister();
        }
    }

    @OnClick(R.id.reg_login)
    public void onLoginClicked() {
        openLoginFromPersonal();
    }

    /**
     * This method get called once the mobile field value is changed. It clears the error
     * once the mobile number is filled
     */
    @OnTextChanged(R.id.edt_reg_mobile)
    public void onMobileTextChanged() {
        // The error styling is cleared for any character, while validity below uses the trimmed
        // text.
        if (mMobile.getText().length() > 0) {
            clearFieldError(mMobileErrorView, mMobile, mMobileLabel);
        }
        if(!TextUtils.isEmpty(mMobile.getText().toString().trim())){
            mobileValid = true;
            enableRegisterIfValid();
        }
        else {
            mobileValid = false;
            disableRegister();
        }
    }

    @OnTextChanged(R.id.edt_reg_password)
    public void onPasswordTextChanged() {
        // Runs first on every edit, so the show toggle and the error clearing follow the text even
        // when the password is still too short.
        updatePasswordHint();
        // A password needs at least four characters: "abcd" passes and "abc" does not.
        if (mPassword.getText().length()>3) {
            passwordValid = true;
            enableRegisterIfValid();
        }
        else {
            passwordValid = false;
            disableRegister();
        }
    }

    @OnClick(R.id.tv_reg_register)
    public void onRegisterButtonClicked() {
        // With no presenter nothing happens, and no progress indicator is shown.
        RegisterPresenter presenter = (RegisterPresenter) getPresenter();
        if (presenter != null) {
            showProgress();
            // The social path is chosen by the key's presence alone; a missing provider or token
            // is passed on as null.
            if (getArguments() != null && getArguments().containsKey("social_provider")) {
                String provider = getArguments().getString("social_provider");
                String token = getArguments().getString("access_token");
                // The registration is logged before the sign-up call, with an empty provider on
                // the plain path.
                logRegistrationDetails(mFullName.getText().toString(), mEmail.getText().toString(), mMobile.getText().toString(), provider);
                // The presenter takes name, mobile, email and password in that order, unlike the
                // logging call, which takes email before mobile.
                presenter.signUpWithSocial(getContext(), mFullName.getText().toString(), mMobile.getText().toString(), mEmail.getText().toString(), mPassword.getText().toString(), provider, token);
            } else {
                logRegistrationDetails(mFullName.getText().toString(), mEmail.getText().toString(), mMobile.getText().toString(), "");
                presenter.signUp(getContext(), mFullName.getText().toString(), mMobile.getText().toString(), mEmail.getText().toString(), mPassword.getText().toString());
            }
        }
    }

    @OnClick(R.id.tv_reg_show)
    public void onShowPassword() {
        togglePasswordVisibility();
    }

    @OnClick(R.id.reg_terms)
    public void onTermsOfServiceClicked() {
        // The title is a string resource and the address comes from ConfigManager; the host opens
        // the page.
        callbacks.openWebPage(getString(R.string.terms_service), ConfigManager.getTermsConditionsUrl());
    }

    /**
     * This method is used to clear the error field
     *
     * @param errorMessage error text view
     * @param input        input field
     * @param label        textview
     */
    private void clearFieldError(TextView errorMessage, EditText input, TextView label) {
        // Reverses showFieldError: hides the message, restores the normal label and text colours
        // and removes the underline tint.
        errorMessage.setVisibility(View.GONE);
        label.setTextColor(getResources().getColor(R.color.davy_grey_2));
        input.setTextColor(getResources().getColor(R.color.onyx));
        input.getBackground().clearColorFilter();
    }

    /**
     * This method is used to show error field
     *
     * @param errorMessage error text view
     * @param input        input field
     * @param label        textview
     * @param errorMsg     error text
     */
    private void showFieldError(TextView errorMessage, EditText input, TextView label, String errorMsg) {
        // Focusing the field with the error moves the user straight to the field that needs
        // fixing.
        input.requestFocus();
        errorMessage.setText(errorMsg);
        errorMessage.setVisibility(View.VISIBLE);
        label.setTextColor(getResources().getColor(R.color.lust));
        input.setTextColor(getResources().getColor(R.color.lust));
        input.getBackground().setColorFilter(getResources().getColor(R.color.lust), PorterDuff.Mode.SRC_IN);
        hideProgress();
    }

    /**
     * This method is used to show the action bar, without the up button
     */
    private void showActionBarForSocial() {
        // Runs only for social sign-up; it turns off the up button before showing the host's
        // action bar.
        if (getArguments() != null && getArguments().containsKey("social_provider")) {
            ((LoginAndRegistrationActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            ((LoginAndRegistrationActivity) getActivity()).getSupportActionBar().show();
        }
    }

    /**
     * This method is used to log the registration details.
     *
     * @param fullName full name
     * @param eMail    email
     * @param mobile   mobile number
     * @param provider provider
     */
    private void logRegistrationDetails(String fullName, String eMail, String mobile, String provider) {
        // Forwards to AnalyticsEvents with the same argument order.
        AnalyticsEvents.trackUserRegistration(fullName, eMail, mobile, provider);
    }

    /**
     * This method shows the password toggle and clears the password error while a password is entered.
     */
    private void updatePasswordHint() {
        // The show toggle appears only while there is text to reveal, and typing clears any
        // password error.
        if (mPassword.getText().length() > 0) {
            mPasswordShow.setVisibility(View.VISIBLE);
            clearFieldError(mPasswordErrorView, mPassword, mPasswordLabel);

        } else {
            mPasswordShow.setVisibility(View.GONE);
        }
    }

    /**
     * This method is used to prefill from social
     */
    private void prefillFromSocial() {
        // Empty or missing values are skipped, so those fields stay blank and their validity flags
        // stay false.
        if (getArguments() != null) {
            if (getArguments().containsKey("first_name")) {
                if (!TextUtils.isEmpty(getArguments().getString("first_name")))
                    mFullName.setText(getArguments().getString("first_name"));
            }
            if (getArguments().containsKey("user_email")) {
                if (!TextUtils.isEmpty(getArguments().getString("user_email"))) {
                    mEmail.setText(getArguments().getString("user_email"));
                }
            }
        }
    }

    private void enableRegisterIfValid() {
        // Disables when all four fields are empty or any flag is false; otherwise enables. For
        // example, "Al", "98", "a@b" and "abcd" with every flag set enables Register.
        if(mFullName.getText().toString().equalsIgnoreCase("") && mMobile.getText().toString().equalsIgnoreCase("")
                && mEmail.getText().toString().equalsIgnoreCase("") && mPassword.getText().toString().equalsIgnoreCase("")
                || !nameValid || !mobileValid || !emailValid || !passwordValid){
            disableRegister();
        }
        else{
            mRegister.setEnabled(true);
        }
    }

    private void disableRegister() {
        // Disables when any field is empty or any flag is false; it never enables, so an already
        // valid form keeps its current state.
        if (mFullName.getText().toString().equalsIgnoreCase("") ||
                mMobile.getText().toString().equalsIgnoreCase("")
                || mEmail.getText().toString().equalsIgnoreCase("") ||
                mPassword.getText().toString().equalsIgnoreCase("") || !nameValid || !mobileValid || !emailValid
                || !passwordValid) {
            mRegister.setEnabled(false);
        }

    }

    private void togglePasswordVisibility() {
        // Masked becomes visible and visible becomes masked, and the icon changes to match the new
        // state.
        if (passwordVisible) {
            passwordVisible = false;
            mPassword.setTransformationMethod(new PasswordTransformationMethod());
            mPasswordShow.setImageDrawable(getResources().getDrawable(R.drawable.btn_show));
        } else {
            passwordVisible = true;
            mPasswordShow.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_eye_hide));
            mPassword.setTransformationMethod(null);
        }
        // Puts the cursor back at the end of the text after the display of the password changes.
        mPassword.setSelection(mPassword.getText().length());
    }

    /**
     * This method is used to filter full name
     */
    private void addFullNameFilter() {
        // Keeps the existing filters, such as a length limit from the layout, and appends the
        // letter filter after them.
        InputFilter[] filters = mFullName.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = InputFilters.createLetterFilter();
        mFullName.setFilters(newFilters);
    }

    /**
     * This method is used to filter mobile
     */
    private void addMobileFilter() {
        // Appends a digit filter in the same way, so the mobile field takes only digits besides
        // its existing limits.
        InputFilter[] filters = mMobile.getFilters();
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = InputFilters.createDigitFilter();
        mMobile.setFilters(newFilters);
    }

    /**
     * This method is used open login from registration
     */
    private void openLoginFromPersonal() {
        // The host activity handles the move to login.
        callbacks.openLogin();
    }

    /**
     * Must be implemented by the same context that implements Host, since onAttach casts that one
     * context to both.
     */
    public interface PersonalDetailsListener {
        void showOtp(Bundle bundle);

        void openWebPage(String title, String webUrl);

        void openLogin();
    }
}
