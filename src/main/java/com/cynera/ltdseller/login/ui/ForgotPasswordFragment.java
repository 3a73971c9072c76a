/*
 * Collects a mobile number for a password reset and asks OtpRequestPresenter to send an OTP to it.
 * In onAttach the host activity is cast to Host, which takes the toolbar title, and to
 * OtpRequestListener, which opens the OTP screen once the presenter calls onUsernameFound.
 * Arguments carry a number to prefill and an is_from_login flag. The flag is read in
 * onActivityCreated, which runs before onResume uses it to style the toolbar.
 */
package com.cynera.ltdseller.login.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseActivity;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.login.presenter.OtpRequestPresenter;
import com.cynera.ltdseller.login.view.UsernameFoundView;

public class ForgotPasswordFragment extends BaseFragment implements View.OnClickListener, UsernameFoundView {

    /**
     * Set in onAttach and cleared in onDetach, so it is only usable while the fragment is
     * attached.
     */
    protected Host toolbarHost;
    private OtpRequestListener listener;
    /**
     * Stays false unless the arguments carry is_from_login as true. It decides both the toolbar
     * styling and the flag passed on to the OTP screen.
     */
    public boolean isFromLogin;
    private EditText mobileInput;

    /**
     * Styling happens only when the screen was not opened from login. The toolbar field is reached
     * by casting the activity to LoginAndRegistrationActivity, so any other host activity would
     * fail that cast.
     */
    private void applyToolbarStyle(){
        if(!isFromLogin
                && getActivity() != null
                && ((BaseActivity)getActivity()).getSupportActionBar() != null) {
            ((BaseActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((BaseActivity)getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_back_white);
            ((LoginAndRegistrationActivity)getActivity()).toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_blue));
            ((LoginAndRegistrationActivity)getActivity()).toolbar.setTitleTextColor(getResources().getColor(R.color.white));
            ((BaseActivity)getActivity()).getSupportActionBar().show();
        }
    }

    @Override public void onResume() {
        super.onResume();
        applyToolbarStyle();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_forgot_password);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Both casts share one try. If the Host cast throws, listener is never assigned and
            // the exception is dropped.
            toolbarHost = (Host)context;
            listener = (OtpRequestListener) context;
        }catch (Exception e){
            // do nothing
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new OtpRequestPresenter(this));
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_send_OTP).setOnClickListener(this);
        mobileInput = view.findViewById(R.id.edt_fp_username);
        prefillMobile();
    }

    @Override public void onUsernameFound() {
        Bundle bundle = new Bundle();
        // The number passed on comes from AppPreferences, not from the input field. otp_type set
        // to true makes OTPFragment show its verification titles.
        bundle.putString("mobile", AppPreferences.getInstance(getActivity()).getMobile());
        bundle.putBoolean("otp_type", true);
        bundle.putBoolean("is_from_login", isFromLogin);
        listener.openOtp(bundle);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.hideKeyboard(getActivity());
        toolbarHost.setTitle(getString(R.string.toolbar_forgotpassword));
        // The flag is read here, after the view is built and before onResume, so applyToolbarStyle
        // sees the value from the arguments.
        readArguments();
    }

    @Override public void onDetach() {
        super.onDetach();
        toolbarHost = null;
        listener = null;
    }

    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_send_OTP:
                submitMobile();
                break;

            default:
                break;
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if(bundle != null){
            isFromLogin = bundle.getBoolean("is_from_login", false);
        }
    }

    private void prefillMobile(){
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing key yields "", so the field is set to empty text.
            String mobileToPrefill = bundle.getString("mobile_username", "");
            if(null != mobileToPrefill) {
                mobileInput.setText(mobileToPrefill);
            }
        }
    }

    private void submitMobile(){
        OtpRequestPresenter mPresenter = (OtpRequestPresenter) getPresenter();
        if (mPresenter != null) {
            // The input text goes to the presenter exactly as typed, with no trimming or format
            // check here.
            showProgress();
            mPresenter.requestOtp(getContext(), mobileInput.getText().toString());
            DialogUtils.hideKeyboard(getActivity());
        }
    }

    public interface OtpRequestListener {
        void openOtp(Bundle bundle);
    }
}
