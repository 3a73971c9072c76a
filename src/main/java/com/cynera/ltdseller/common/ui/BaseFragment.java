package com.cynera.ltdseller.common.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cynera.ltdseller.common.base.BasePresenter;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.login.ui.ForgotPasswordFragment;
import com.cynera.ltdseller.login.ui.OTPFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates the layout a subclass sets, binds its views with
 * ButterKnife, keeps its presenter, shows progress and errors, and reaches the hosting activity.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    /**
     * The hosting activity's toolbar, as its fragments set it. Every activity that hosts
     * BaseFragments implements it.
     */
    public interface Host {
        void setTitle(String title);

        /** View.VISIBLE or View.GONE for the toolbar / action bar. */
        void setToolbarVisibility(int visibility);
    }

    /** The attached activity when it is a Host, else null. */
    protected Host host;

    private int layoutResId;
    private BasePresenter presenter;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    /** The layout onCreateView inflates; set before calling super.onCreateView. */
    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /** The presenter, detached when the fragment is destroyed. */
    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Activities that are not a Host leave host null, so fragments check host before setting
        // the title.
        if (context instanceof Host) {
            host = (Host) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Zero means no layout was set, and the default Fragment view is used.
        if (layoutResId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(layoutResId, container, false);
    }

    /** Binds the subclass's @BindView fields through its generated _ViewBinding. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound only after the view exists; the unbinder is released again in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes so it does not stay on screen. Nulling it
        // makes showProgress build a new one for the next view.
        hideProgress();
        progressDialog = null;
        if (unbinder != null) {
            // Clears the bound fields so they hold no views of the destroyed layout.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detached in onDestroy, not onDestroyView, so the presenter stays attached while the view
        // is rebuilt, e.g. on return from the back stack.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /** A spinner dialog over the screen until hideProgress; Back dismisses it. */
    @Override
    public void showProgress() {
        // With no activity attached no dialog can be built, so the call does nothing.
        if (getActivity() == null) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            // Outside taps do not dismiss it; Back still does, because cancelable is left at its
            // default.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls keep a single dialog on screen.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        // Null or empty messages, and calls while detached, show nothing.
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    /** A request ended without a result: only the progress goes. */
    @Override
    public void onRequestFinished() {
        hideProgress();
    }

    /**
     * After a login whose page is the OTP check (mobile not yet verified): the login host opens
     * the OTP screen for the stored mobile in registration mode, so a verified code goes on to
     * the firm details.
     */
    protected void openOtpScreen() {
        // The hosting activity must implement ForgotPasswordFragment.OtpRequestListener, or the
        // cast below throws ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putString("mobile", AppPreferences.getInstance(getActivity()).getMobile());
        bundle.putBoolean("otp_type", false);
        bundle.putBoolean("is_from_registration", true);
        ((ForgotPasswordFragment.OtpRequestListener) getActivity()).openOtp(bundle);
    }

    /**
     * After a login whose page is the seller registration (mobile verified): the login host opens
     * the registration step that follows the OTP check, firm name and pincode, then seller details.
     */
    protected void openRegistrationDetails() {
        // The hosting activity must implement OTPFragment.OtpCallback, or the cast below throws
        // ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_registration", true);
        ((OTPFragment.OtpCallback) getActivity()).onOtpRequested(bundle);
    }
}
