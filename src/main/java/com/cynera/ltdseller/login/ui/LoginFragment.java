/*
 * Shows the username-and-password login screen and sends the entered credentials to a
 * LoginPresenter created in onCreate, which reports back through onLoginSucceeded or
 * onLoginFailed. Two text watchers keep the login button enabled only while the username is longer
 * than eight characters and the password longer than three. They also show the visibility toggle
 * only while the password has text. The attached context is cast to Host and LoginListener in
 * onAttach and released in onDetach, and the listener receives the requests to open registration,
 * open forgot password or finish login. The last saved username is read into the field when the
 * view is created, and it is written back when login routes to a home-like page.
 */
package com.cynera.ltdseller.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.login.presenter.LoginPresenter;
import com.cynera.ltdseller.login.view.LoginView;

public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginView {

    private ImageView passwordToggle;
    private EditText usernameField;

    private EditText passwordField;

    /**
     * Starts false, so the field begins masked; togglePasswordVisibility is the only code that
     * flips it.
     */
    private boolean passwordVisible = false;

    private Button loginButton;

    /**
     * Stays null if the attached context does not implement LoginListener, and is cleared in
     * onDetach.
     */
    private LoginListener listener;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_login);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both casts share one try, so if the Host cast throws, the listener is not assigned
        // either; the exception is swallowed.
        try {
            host = (Host) context;
            listener = (LoginListener) context;
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this fragment as the LoginView is what routes the presenter's results back to
        // onLoginSucceeded and onLoginFailed.
        setPresenter(new LoginPresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.tv_login_register).setOnClickListener(this);
        view.findViewById(R.id.tv_forgot_password).setOnClickListener(this);

        usernameField = view.findViewById(R.id.edt_username);
        passwordField = view.findViewById(R.id.edt_password);

        passwordToggle = view.findViewById(R.id.iv_login_password);

        // Each watcher checks both fields, so an edit to either field re-evaluates the button
        // state.
        passwordField.addTextChangedListener(passwordWatcher);
        usernameField.addTextChangedListener(usernameWatcher);

        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);

        passwordToggle.setOnClickListener(this);
        // Hidden at first; passwordWatcher shows it once the password has any text.
        passwordToggle.setVisibility(View.GONE);

        // The watchers are attached before this setText, so usernameWatcher fires and disables the
        // button, because the password is still empty.
        usernameField.setText(AppPreferences.getInstance(getContext()).getLastUserName());
    }

    /**
     * The presenter is taken from the base class's presenter slot; if none is set, nothing
     * happens and no progress is shown.
     */
    private void loginWithCredentials(String password, String userName) {
        LoginPresenter presenter = (LoginPresenter) getPresenter();
        if (presenter != null) {
            // Progress stays visible until onLoginFailed calls hideProgress; the success path here
            // does not hide it.
            showProgress();
            presenter.login(getContext(), userName, password);
            DialogUtils.hideKeyboard(getActivity());
        }
    }

    private void enableLoginButton() {
        loginButton.setEnabled(true);
        // Text colour follows the enabled state: white here, light grey in disableLoginButton.
        loginButton.setTextColor(getResources().getColor(R.color.white));
    }

    private void disableLoginButton() {
        loginButton.setEnabled(false);
        loginButton.setTextColor(getResources().getColor(R.color.light_grey));
    }

    private void togglePasswordVisibility() {
        if (passwordVisible) {
            passwordVisible = false;
            // A fresh PasswordTransformationMethod masks the text again, while the null method in
            // the else branch shows it plainly.
            passwordField.setTransformationMethod(new PasswordTransformationMethod());
            passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.btn_show));
        } else {
            passwordVisible = true;
            passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_eye_hide));
            passwordField.setTransformationMethod(null);
        }
        // Puts the cursor back at the end of the text after the transformation changes.
        passwordField.setSelection(passwordField.getText().length());
    }

    @Override
    public void onLoginSucceeded() {
        // The page key stored in preferences picks the next screen. A null key makes the String
        // switch throw a NullPointerException. CHANGEPASSWORD and any unmatched key do nothing.
        String pageKey = AppPreferences.getInstance(getActivity()).getPageKey();
        switch (pageKey) {
            case "REGISTERSELLER":
                openRegistrationDetails();
                break;
            case "HOMEPAGE":
            case "VERFICATIONPENDING":
            case "STOREDETAIL":
                // Only these pages save the typed username for the next prefill, and they do it
                // before the listener is told that login is complete.
                AppPreferences.getInstance(getContext()).setLastUserName(usernameField.getText().toString());
                listener.onLoginComplete();
                break;
            case "CHANGEPASSWORD":
                break;
            case "OTP": {
                openOtpScreen();
                break;
            }
        }
    }

    @Override
    public void onLoginFailed() {
        hideProgress();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        host.setTitle(getString(R.string.toolbar_login));
    }

    /**
     * Clearing both references stops the fragment from holding the activity after it detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
        listener = null;
    }

    @Override
    public void onClick(View view) {
        // The register and forgot-password branches call the listener directly, so they depend on
        // onAttach having set it.
        switch (view.getId()) {

            case R.id.tv_login_register:
                listener.openRegistration();
                break;
            case R.id.tv_forgot_password:
                launchForgotPassword();
                break;
            case R.id.btn_login:
                attemptLogin();
                break;

            case R.id.iv_login_password:
                togglePasswordVisibility();
                break;
        }
    }

    private void launchForgotPassword() {
        Bundle bundle = new Bundle();
        String mobile = usernameField.getText().toString().trim();
        mobile = mobile == null ? " " : mobile;

        bundle.putString("mobile_username", mobile);
        bundle.putBoolean("is_from_login", true);
        listener.openForgotPassword(bundle);
    }

    private void attemptLogin() {
        String password = passwordField.getText().toString();
        // Only the username is lowercased, so "Seller01" is sent as "seller01" while the password
        // goes as typed. Only emptiness is checked here, because the length rules govern the
        // button state.
        String username = usernameField.getText().toString().toLowerCase();

        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(username)) {
            // Note the argument order: the password comes first, then the username.
            loginWithCredentials(password, username);
        } else {
            Toast.makeText(getActivity(), R.string.invalid_user, Toast.LENGTH_SHORT).show();
        }
    }

    public interface LoginListener {
        void onLoginComplete();

        void openRegistration();

        void openForgotPassword(Bundle bundle);
    }

    private TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables the button only when the username exceeds 8 characters and the password
            // exceeds 3. For example, a 9-character username with a 4-character password enables
            // it, while an 8-character username does not.
            if (s.length() > 8 && passwordField.getText().toString().length() > 3) {
                enableLoginButton();
            } else {
                disableLoginButton();
            }
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The toggle is visible exactly when the password is non-empty.
            if (s.length() == 0) {
                passwordToggle.setVisibility(View.GONE);
            } else if (s.length() > 0) {
                passwordToggle.setVisibility(View.VISIBLE);
            }
            // Uses the same thresholds as usernameWatcher, so both watchers reach the same button
            // state for the same text.
            if (s.length() > 3 && usernameField.getText().toString().length() > 8) {
                enableLoginButton();
            } else {
                disableLoginButton();
            }
        }
    };

}
