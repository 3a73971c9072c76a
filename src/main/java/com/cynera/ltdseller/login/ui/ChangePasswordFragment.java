/*
 * Shows a password form in one of two modes picked from its arguments: request mode asks for
 * current, new and confirm passwords and calls changePassword, while the other mode asks only for
 * new and confirm and calls resetPassword with the OTP id. onCreate creates the presenter,
 * onViewCreated reads arguments and finds the fields, and onResume applies the mode to the form
 * and toolbar. Results come back through the ChangePasswordView methods and are forwarded to the
 * host through ChangePasswordListener. Each field has an eye icon, shown only while the field
 * holds text, that toggles masking.
 */
package com.cynera.ltdseller.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.ui.BaseActivity;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.login.presenter.PasswordPresenter;
import com.cynera.ltdseller.login.view.ChangePasswordView;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener, ChangePasswordView {
    private Button changeButton;
    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private CustomFontTextView forgotPasswordView;
    private String otpId;
    private boolean isRequestMode;
    /**
     * One flag, read and flipped by togglePasswordVisibility for whichever of the three icons is
     * tapped.
     */
    private boolean passwordVisible = false;
    /**
     * Read from arguments; onResume uses it to pick the toolbar style, and the forgot-password
     * click passes it on.
     */
    public boolean isFromLogin;
    /**
     * Set to the host in onAttach when the host implements the interface, and cleared in onDetach.
     */
    private ChangePasswordListener listener;
    @BindView(R.id.iv_show_current_password)
    ImageView mShowCurrentPassword;
    @BindView(R.id.iv_new_password)
    ImageView mNewPassword;
    @BindView(R.id.iv_con_password)
    ImageView mConfirmPassword;

    @OnTextChanged(R.id.edt_current_password)
    public void onCurrentPasswordTextChanged() {
        updateEyeIconVisibility(currentPasswordField, mShowCurrentPassword);
    }

    @OnTextChanged(R.id.edt_new_password)
    public void onNewPasswordTextChanged() {
        updateEyeIconVisibility(newPasswordField, mNewPassword);
    }

    @OnTextChanged(R.id.edt_con_password)
    public void onConfirmPasswordTextChanged() {
        updateEyeIconVisibility(confirmPasswordField, mConfirmPassword);
    }

    @OnClick(R.id.iv_show_current_password)
    public void onShowPassword() {
        togglePasswordVisibility(currentPasswordField, mShowCurrentPassword);
    }

    @OnClick(R.id.iv_new_password)
    public void onShowNewPassword() {
        togglePasswordVisibility(newPasswordField, mNewPassword);
    }

    @OnClick(R.id.iv_con_password)
    public void onShowConfirmPassword() {
        togglePasswordVisibility(confirmPasswordField, mConfirmPassword);
    }

    /**
     * A visible state switches to masked text with the show icon; a masked state removes the
     * transformation, showing plain text with the hide icon.
     */
    private void togglePasswordVisibility(EditText view, ImageView imageView) {
        if (passwordVisible) {
            //visible, shoud be changed to hidden
            passwordVisible = false;
            view.setTransformationMethod(new PasswordTransformationMethod());
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.btn_show));

        } else {
            passwordVisible = true;
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_password_eye_hide));
            view.setTransformationMethod(null);
        }
        // Puts the cursor after the last character once the transformation has changed, so typing
        // resumes at the end.
        view.setSelection(view.getText().length());
    }

    /**
     * With no arguments the defaults stay: otpId null and both flags false; with arguments but no
     * otp_id, otpId is "".
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        otpId = args.getString("otp_id", "");
        isRequestMode = args.getBoolean("fragment_request", false);
        isFromLogin = args.getBoolean("is_from_login", false);
    }

    /**
     * Runs from onResume and needs getView to be non-null; the current-password views use GONE so
     * the form closes up, while the forgot-password link is INVISIBLE in both modes and keeps its
     * space.
     */
    private void updateFormForMode() {
        if (isRequestMode) {
            currentPasswordField.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.tv_current_pass).setVisibility(View.VISIBLE);
            forgotPasswordView.setVisibility(View.INVISIBLE);
            host.setTitle(getString(R.string.change_password));
        } else {
            currentPasswordField.setVisibility(View.GONE);
            getView().findViewById(R.id.tv_current_pass).setVisibility(View.GONE);
            forgotPasswordView.setVisibility(View.INVISIBLE);
            host.setTitle(getString(R.string.cp_current_password_toolbar));
        }
    }

    /**
     * Fields are trimmed before sending, so " pass1 " is sent as "pass1"; no matching or length
     * check happens here, and the progress indicator is shown just before the presenter call.
     */
    private void submitPassword() {
        if (isRequestMode) {
            // Both branches do nothing when the presenter is null, but the keyboard is
            // still hidden.
            PasswordPresenter presenter = (PasswordPresenter) getPresenter();
            if (presenter != null) {
                showProgress();
                presenter.changePassword(
                        getContext(),
                        currentPasswordField.getText().toString().trim(),
                        newPasswordField.getText().toString().trim(),
                        confirmPasswordField.getText().toString().trim()
                );
            }
        } else {
            PasswordPresenter presenter = (PasswordPresenter) getPresenter();
            if (presenter != null) {
                showProgress();
                presenter.resetPassword(
                        getContext(),
                        newPasswordField.getText().toString().trim(),
                        confirmPasswordField.getText().toString().trim(),
                        otpId
                );
            }
        }
        DialogUtils.hideKeyboard(getActivity());
    }

    private void updateEyeIconVisibility(EditText editText, ImageView imageView) {
        // The icon is GONE for an empty field and VISIBLE once one character is typed.
        if (editText.getText().length() > 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The form mode is applied before the action bar check, so it is set even when the method
        // returns early.
        updateFormForMode();
        if (getActivity() == null || ((BaseActivity) getActivity()).getSupportActionBar() == null) {
            return;
        }
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Outside the login flow the toolbar is recoloured through LoginAndRegistrationActivity's
        // public toolbar, so this branch needs that activity as host.
        if (!isFromLogin){
            ((BaseActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_white);
            ((LoginAndRegistrationActivity) getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_blue));
            ((LoginAndRegistrationActivity) getActivity()).toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        }
        else{
            ((BaseActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }
        ((BaseActivity) getActivity()).getSupportActionBar().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_change_password);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null.
        try {
            listener = (ChangePasswordListener) context;
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here; submitPassword later reads it back through getPresenter.
        setPresenter(new PasswordPresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before views are found, so the mode is known before onResume applies it.
        readArguments();
        newPasswordField = view.findViewById(R.id.edt_new_password);
        currentPasswordField = view.findViewById(R.id.edt_current_password);
        confirmPasswordField = view.findViewById(R.id.edt_con_password);
        changeButton = view.findViewById(R.id.btn_change_password);
        forgotPasswordView = view.findViewById(R.id.tv_cp_forgot_password);
        changeButton.setOnClickListener(this);
        view.findViewById(R.id.tv_cp_forgot_password).setOnClickListener(this);
    }

    @Override
    public void onPasswordChanged() {
        Toast.makeText(getContext(), R.string.password_success, Toast.LENGTH_SHORT).show();
        // Called from the presenter, so listener must still be set; it is cleared in onDetach.
        listener.onLogoutAfterChange();
    }

    @Override
    public void onPasswordChangeFailed() {

    }

    @Override
    public void onPasswordResetDone() {
        Toast.makeText(getContext(), R.string.password_success, Toast.LENGTH_SHORT).show();
        // The host clears the session and empties its back stack in response.
        listener.onReturnAfterChange();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        DialogUtils.hideKeyboard(getContext());
    }

    @Override
    public void onClick(View v) {
        // The forgot-password click forwards isFromLogin; the host adds the stored mobile before
        // opening that screen.
        switch (v.getId()) {
            case R.id.btn_change_password:
                submitPassword();
                break;
            case R.id.tv_cp_forgot_password:
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_login", isFromLogin);
                listener.openForgotPasswordWithStoredMobile(bundle);
                break;
        }
    }

    /**
     * Implemented by LoginAndRegistrationActivity: a finished change logs out and finishes it, a
     * finished reset clears the session and returns to the first screen, and forgot password opens
     * with the saved mobile.
     */
    public interface ChangePasswordListener {
        void onLogoutAfterChange();

        void onReturnAfterChange();

        void openForgotPasswordWithStoredMobile(Bundle bundle);
    }
}
