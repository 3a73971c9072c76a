/*
 * Shows four one-character fields for an OTP, verifies the code through OtpPresenter and hands the
 * result to the host activity through OtpCallback. The mobile number and mode flags come from the
 * arguments in onActivityCreated; without arguments, the number stored in AppPreferences is used.
 * A code can also arrive by SMS: the Play services SMS Retriever is started, and a listener on
 * SmsReceiver fills the fields, whose text watchers move focus forward and enable Verify. A
 * 60-second countdown hides the resend link until it ends, and onDetach cancels the timer and
 * clears the SMS listener.
 */
package com.cynera.ltdseller.login.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.customview.CustomFontTextView;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.common.util.PermissionHelper;
import com.cynera.ltdseller.login.model.OtpVerifyPayload;
import com.cynera.ltdseller.login.presenter.OtpPresenter;
import com.cynera.ltdseller.login.view.OtpView;
import com.cynera.ltdseller.login.receiver.SmsReceiver;

import java.util.Locale;

public class OTPFragment extends BaseFragment implements OtpView {

    private static final String TAG = OTPFragment.class.getSimpleName();

    @BindView(R.id.btn_otp_verify) CustomFontTextView mVerify;
    @BindView(R.id.tv_otp_resend) CustomFontTextView mResend;

    @BindView(R.id.edt_otp_1) EditText mOTP_1;
    @BindView(R.id.edt_otp_2) EditText mOTP_2;
    @BindView(R.id.edt_otp_3) EditText mOTP_3;
    @BindView(R.id.edt_otp_4) EditText mOTP_4;

    @BindView(R.id.tv_otp_timer) CustomFontTextView mTimer;
    @BindView(R.id.tv_otp_title) CustomFontTextView mTitle;

    private OtpCallback callback;
    private CountDownTimer countDownTimer;
    /**
     * isVerification picks the title texts. isFromRegistration is only carried forward in the
     * bundle after a successful verification.
     */
    private boolean isVerification, isFromRegistration;
    private String mobileNumber;
    private PermissionHelper permissionHelper;
    /**
     * setupToolbarTitle uses this field in onActivityCreated, so it relies on the onAttach cast
     * having worked.
     */
    protected Host toolbarHost;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_otp);
        // The SMS Retriever is started before the view exists, so a message that arrives early can
        // still be caught once listenForSms has run in onViewCreated(View, Bundle).
        startSmsRetriever();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is handled only for request code 101 with the first permission granted. It
        // then sets the SMS listener again, replacing the one set in onViewCreated.
        if(requestCode == 101){
            if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                listenForSms();
            }
        }

    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the Host cast throws, callback is not assigned either, and only a debug log is
            // written.
            toolbarHost = (Host)context;
            callback = (OtpCallback) context;
        }catch (Exception e){
            Log.d(TAG, "exception in OnAttach");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new OtpPresenter(this));
        permissionHelper = new PermissionHelper();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Verify starts disabled and is enabled only by the fourth field's watcher or its key
        // handling. The countdown starts at once, so the resend link stays hidden for the first
        // minute.
        setupOtpKeyListeners();
        disableVerifyButton();
        startResendTimer();
        listenForSms();
    }

    @Override public void onOtpVerified(OtpVerifyPayload otpVerifyPayload) {
        Bundle bundle = new Bundle();
        if(otpVerifyPayload != null){
            bundle.putString("otp_id",otpVerifyPayload.data.otpId);
            bundle.putBoolean("is_from_registration", isFromRegistration);
            // is_from_login is copied only when present, so the receiver can tell an absent key
            // from an explicit false.
            if(getArguments() != null && getArguments().containsKey("is_from_login")){
                bundle.putBoolean("is_from_login", getArguments().getBoolean("is_from_login", false));
            }
            // FragmentUtils pops the back stack before the bundle with the otp_id is passed to the
            // callback.
            FragmentUtils.popBackStack(getActivity());
            callback.onOtpRequested(bundle);
        }else{
            // A null payload produces only a toast; nothing is passed to the callback.
            Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onOtpUsernameFound() {
        // Hides the progress shown by verifyOtp or resendOtp before the success toast.
        hideProgress();
        Toast.makeText(getContext(), R.string.otp_success, Toast.LENGTH_SHORT).show();
    }

    @Override public void onOtpFailed() {
        hideProgress();
        Toast.makeText(getContext(), R.string.otp_failed, Toast.LENGTH_SHORT).show();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        setupToolbarTitle();
    }

    @Override public void onDetach() {
        super.onDetach();
        toolbarHost = null;
        // Cancelling stops later ticks from writing into mTimer and mResend once the fragment is
        // detached.
        if( null != countDownTimer ){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        SmsReceiver.clearListener();
    }

    /**
     * Each of the first three watchers moves focus to the next field as soon as its field holds
     * any text, e.g. typing 7 into field 1 moves the cursor to field 2.
     */
    @OnTextChanged(value = R.id.edt_otp_1, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onOTP1TextChanged() {
        if (mOTP_1.getText().length() > 0) {
            mOTP_2.requestFocus();
        }
    }

    @OnTextChanged(value = R.id.edt_otp_2, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onOTP2TextChanged() {
        if (mOTP_2.getText().length() > 0) {
            mOTP_3.requestFocus();
        }
    }

    @OnTextChanged(value = R.id.edt_otp_3, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onOTP3TextChanged() {
        if (mOTP_3.getText().length() > 0) {
            mOTP_4.requestFocus();
        }
    }

    @OnTextChanged(value = R.id.edt_otp_4, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onOTP4TextChanged() {
        // Only the fourth field's watcher checks the whole code; clearing it greys Verify again.
        if (mOTP_4.getText().length() > 0) {
            updateVerifyButton();
        } else {
            disableVerifyButton();
        }
    }

    @OnClick(R.id.tv_otp_resend) public void onOtpResendClicked() {
        // The timer restarts before the request so the resend link is hidden at once.
        startResendTimer();
        resendOtp();
    }

    @OnClick(R.id.btn_otp_verify) public void onOtpVerifyClicked() {
        verifyOtp();
    }

    private void verifyOtp() {
        String otpCode = getOtpCode();
        // The presenter is stored in the base class and cast back. If it is null, nothing is
        // sent and no progress is shown.
        OtpPresenter mPresenter = (OtpPresenter) getPresenter();
        if (mPresenter != null) {
            showProgress();
            mPresenter.verifyOtp(getContext(), otpCode, mobileNumber);
            DialogUtils.hideKeyboard(getActivity());
        }
    }

    private void setupToolbarTitle() {
        // The default mode, otp_type true, uses the verification titles; false switches to the
        // registration texts.
        if(isVerification){
            toolbarHost.setTitle(getString(R.string.toolbar_verification));
            mTitle.setText(R.string.otp_title);
        }else{
            mTitle.setText(R.string.otp_title_register);
            toolbarHost.setTitle(getString(R.string.toolbar_verify));
        }
    }

    private void startSmsRetriever() {
        // getActivity() supplies the context, so this needs the fragment attached. It runs both
        // from onCreateView and before each resend.
        Task<Void> task = SmsRetriever.getClient(getActivity()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("SMSUPDATE", "started");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("SMSUPDATE", e.toString());
            }
        });
    }

    private void listenForSms() {
        // This replaces any listener already set on SmsReceiver. onDetach() clears it so that a code
        // arriving later cannot write into views that have been unbound.
        SmsReceiver.setListener(new SmsReceiver.OtpListener() {
            @Override
            public void onCodeReceived(String otp) {
                // "(?!^)" splits between the characters with no leading empty element on every
                // runtime, so the digits are at indexes 0 to 3.
                String[] content = otp.split("(?!^)");
                // Setting each field fires its text watcher, so focus moves along and filling the
                // fourth field runs updateVerifyButton.
                mOTP_1.setText(content[0]);
                mOTP_2.setText(content[1]);
                mOTP_3.setText(content[2]);
                mOTP_4.setText(content[3]);
            }
        });
    }

    private void readArguments(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // Missing keys fall back to verification mode, an empty mobile number and
            // not-from-registration.
            isVerification = bundle.getBoolean("otp_type", true);
            mobileNumber = bundle.getString("mobile", "");
            isFromRegistration = bundle.getBoolean("is_from_registration", false);
        }else{
            isVerification = true;
            // Without arguments, the screen uses verification mode and the number saved in
            // AppPreferences.
            mobileNumber = AppPreferences.getInstance(getContext()).getMobile();
        }
    }

    private void startResendTimer() {
        // Counts down 60000 ms in 1000 ms ticks. Integer division gives the seconds, e.g. 59999 /
        // 1000 = 59 shows "0:59". onFinish forces "0:00" and shows the resend link.
        countDownTimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                mTimer.setText(String.format(Locale.US, "0:%02d", millisUntilFinished / 1000));
                mResend.setVisibility(View.INVISIBLE);
            }

            public void onFinish() {
                mTimer.setText("0:00");
                mResend.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void disableVerifyButton() {
        mVerify.setEnabled(false);
        mVerify.setTextColor(getResources().getColor(R.color.light_grey));
    }

    private void updateVerifyButton() {
        String otp = getOtpCode();
        // Valid means exactly four characters in total, e.g. "1", "2", "3", "" gives "123" of
        // length 3, which disables Verify.
        boolean isValid = !TextUtils.isEmpty(otp) && otp.length() == 4;
        mVerify.setEnabled(isValid);
        if(isValid){
            // The colour changes only on success. Grey is restored only by disableVerifyButton, so
            // an invalid code here disables Verify but leaves its colour as it was.
            mVerify.setEnabled(true);
            mVerify.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void setupOtpKeyListeners() {
        // On delete, an empty field sends focus back to the previous field with the cursor at its
        // end; a non-empty field keeps the cursor at its end. Every branch returns false, so the
        // field still handles the key itself. Field 1 has no such listener.
        mOTP_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(mOTP_2.getText())) {
                        mOTP_1.requestFocus();
                        mOTP_1.setSelection(mOTP_1.getText().length());
                    }else{
                        mOTP_2.setSelection(mOTP_2.getText().length());
                        return false;
                    }
                }
                return false;
            }
        });

        mOTP_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (TextUtils.isEmpty(mOTP_3.getText())){
                        mOTP_2.requestFocus();
                        mOTP_2.setSelection(mOTP_2.getText().length());
                    }else{
                        mOTP_3.setSelection(mOTP_3.getText().length());
                        return false;
                    }
                }
                return false;
            }
        });

        mOTP_4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Delete in the fourth field always greys Verify, whether or not the field was
                    // empty.
                    if (TextUtils.isEmpty(mOTP_4.getText())) {
                        disableVerifyButton();
                        mOTP_3.requestFocus();
                        mOTP_3.setSelection(mOTP_3.getText().length());
                    }else{
                        mOTP_4.setSelection(mOTP_4.getText().length());
                        disableVerifyButton();
                        return false;
                    }
                }
                return false;
            }
        });
    }

    private String getOtpCode() {
        // Fields are joined in order 1 to 4. Empty fields add nothing, so the result can be
        // shorter than four characters.
        String otp = "";
        otp += mOTP_1.getText().toString();
        otp += mOTP_2.getText().toString();
        otp += mOTP_3.getText().toString();
        otp += mOTP_4.getText().toString();

        return otp;
    }

    private void resendOtp() {
        OtpPresenter mPresenter = (OtpPresenter) getPresenter();
        if (mPresenter != null) {
            showProgress();
            // The retriever is restarted even when the presenter exists but the request later
            // fails.
            startSmsRetriever();
            // Resending goes through resendOtp. The retriever is restarted first so the new
            // SMS can be caught.
            mPresenter.resendOtp(getContext());
        }
    }


    public interface OtpCallback {
        void onOtpRequested(Bundle bundle);
    }

}
