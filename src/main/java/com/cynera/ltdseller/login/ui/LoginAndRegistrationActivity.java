/*
 * Hosts the login, password, OTP and registration screens as fragments in a single container.
 * onCreate picks the first fragment from the "request_fragment" intent extra. After that, fragment
 * callbacks either replace the content, mostly adding a back stack entry, or add a fragment on
 * top. onBackStackChanged keeps the up button in step with the back stack. Login or registration
 * completion starts the home screen in a new task; a password change logs out and finishes with a
 * result, and a reset clears the session and returns to the first screen.
 */
package com.cynera.ltdseller.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.analytics.AnalyticsEvents;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseActivity;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.DialogUtils;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.common.util.UserSession;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.registration.ui.RegisterFirmDetailsFragment;
import com.cynera.ltdseller.registration.ui.RegisterPersonalDetailFragment;
import com.cynera.ltdseller.registration.ui.RegisterSellerDetailsFragment;

public class LoginAndRegistrationActivity extends BaseActivity implements
        FragmentManager.OnBackStackChangedListener, BaseFragment.Host, ChangePasswordFragment.ChangePasswordListener,
        OTPFragment.OtpCallback, ForgotPasswordFragment.OtpRequestListener,
        LoginFragment.LoginListener, RegisterFirmDetailsFragment.FirmDetailsListener,
        RegisterPersonalDetailFragment.PersonalDetailsListener, RegisterSellerDetailsFragment.Callbacks {
    /**
     * Public so ChangePasswordFragment can recolour it.
     */
    public Toolbar toolbar;

    private void initFromIntent() {
        routeByRequest();
    }

    private void routeByRequest() {
        // 7005 opens change password, 7007 opens forgot password, anything else the login screen
        switch (getIntent().getIntExtra("request_fragment", 0)) {
            case 7005:
                showChangePasswordFragment();
                break;
            case 7007:
                openForgotPassword(new Bundle());
                break;
            default:
                showLoginFragment();
                break;
        }

    }

    private void showChangePasswordFragment() {
        // Unless the intent also carries fragment_request set to true, nothing is placed in the
        // container at all.
        if (!getIntent().getBooleanExtra("fragment_request", false)) {
            return;
        }
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Fragment fragment = new ChangePasswordFragment();
        Bundle arg = new Bundle();
        // Opens the fragment in request mode, with the current-password field and the non-login
        // toolbar style.
        arg.putBoolean("fragment_request", true);
        arg.putBoolean("is_from_login", false);
        fragment.setArguments(arg);
        FragmentUtils.replaceFragment(this, fragment, R.id.fragment_container);
    }

    /**
     * The caller receives RESULT_OK with logout_complete set to true.
     */
    private void logoutAndFinish() {
        clearUserSession(this);

        Intent data = new Intent();
        data.putExtra("logout_complete", true);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private void showLoginFragment() {
        Fragment fragment = new SocialLoginFragment();
        // is_first_time is passed on only when the intent has extras, and defaults to false.
        if (getIntent().getExtras() != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_first_time", getIntent().getExtras().getBoolean("is_first_time", false));
            fragment.setArguments(bundle);
        }
        FragmentUtils.replaceFragment(this, fragment, R.id.fragment_container);

    }

    private void goToHome() {
        AppPreferences.getInstance(this).setRelaunch(true);
        Intent intent = new Intent(getApplicationContext(), LTDHomeActivity.class);
        // Clearing the task removes this activity, so back from home does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /** Ends the session on this device; home's log out uses it too. */
    public static void clearUserSession(Context context) {
        // The saved mobile is not reset here, so openForgotPasswordWithStoredMobile can still read
        // it afterwards.
        AnalyticsEvents.trackLogout();
        UserSession.getInstance().setStoreId("");
        UserSession.getInstance().setCurrentPageName("");
        AppPreferences.getInstance(context).setToken("");
        AppPreferences.getInstance(context).setUserId("");
        AppPreferences.getInstance(context).setUserFullName("");
        AppPreferences.getInstance(context).setProfileUrl("");
        AppPreferences.getInstance(context).setPageKey("");
    }

    @Override
    public void setToolbarVisibility(int visibility) {
        // With no action bar, the toolbar's visibility is left unchanged too.
        if(getSupportActionBar()==null) return;
        toolbar.setVisibility(visibility);
        // Only GONE hides the action bar; INVISIBLE and VISIBLE both show it.
        if(visibility==View.GONE){
            getSupportActionBar().hide();
        }
        else{
            getSupportActionBar().show();
        }

    }

    @Override
    public void openForgotPasswordWithStoredMobile(Bundle bundle) {
        // Writes into the caller's bundle under "mobile_username" rather than into a copy.
        bundle.putString("mobile_username", AppPreferences.getInstance(this).getMobile());
        openForgotPassword(bundle);
    }

    @Override
    public void setTitle(String title) {
        if(getSupportActionBar()==null) return;
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void openWebPage(String title, String link) {

        Intent intent = new Intent(this, LTDDetailActivity.class);
        intent.putExtra("link", link);
        intent.putExtra("tool_bar_title", title);
        intent.putExtra("request_fragment", 7004);
        startActivity(intent);
    }

    @Override
    public void openOtp(Bundle bundle) {
        Fragment fragment = new OTPFragment();
        // Unlike showOtp, this also sets the toolbar title argument.
        bundle.putString("tool_bar_title", getString(R.string.otp_toolbar));
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragmentWithBackStack(this, fragment, R.id.fragment_container);
    }

    @Override
    public void showFragment(Fragment fragment) {
        // Adds on top of the current fragment instead of replacing it, as openFragment does too.
        FragmentUtils.addFragmentToBackStack(this, fragment, R.id.fragment_container);
    }

    @Override
    public void openForgotPassword(Bundle bundle) {
        Fragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragmentWithBackStack(this, fragment, R.id.fragment_container);
    }

    @Override
    public void openFragment(Fragment fragment) {
        FragmentUtils.addFragmentToBackStack(this, fragment, R.id.fragment_container);
    }

    @Override
    public void showOtp(Bundle bundle) {
        OTPFragment fragment = new OTPFragment();
        fragment.setArguments(bundle);
        FragmentUtils.replaceFragmentWithBackStack(this, fragment, R.id.fragment_container);
    }

    @Override
    public void onOtpRequested(Bundle bundle) {
        BaseFragment fragment;
        // A missing key reads as false, so the bundle goes to the password screen unless it is
        // marked as registration.
        if (bundle.getBoolean("is_from_registration")) {
            fragment = new RegisterFirmDetailsFragment();
            fragment.setArguments(bundle);
        } else {
            // Empties the back stack first, so back from the new password screen does not step
            // through the OTP screens.
            FragmentUtils.popAllBackStack(this);
            fragment = new ChangePasswordFragment();
            bundle.putString("tool_bar_title", getString(R.string.cp_current_password_toolbar));
            fragment.setArguments(bundle);
        }
        FragmentUtils.replaceFragmentWithBackStack(this, fragment, R.id.fragment_container);
    }

    @Override
    public void goToNextStep(Bundle bundle) {
        RegisterSellerDetailsFragment sellerDetailsFragment = new RegisterSellerDetailsFragment();
        sellerDetailsFragment.setArguments(bundle);
        FragmentUtils.replaceFragmentWithBackStack(this, sellerDetailsFragment, R.id.fragment_container);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Hides the keyboard before going back; onBackPressed then does the pop or finish.
        DialogUtils.hideKeyboard(this);
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void showPasswordLoginScreen() {
        LoginFragment loginFragment = new LoginFragment();
        FragmentUtils.replaceFragmentWithBackStack(this, loginFragment, R.id.fragment_container);
    }


    @Override
    public void onLoginComplete() {
        goToHome();
    }

    @Override
    public void openLogin() {
        showPasswordLoginScreen();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_login);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On a fresh start nothing is on the back stack, so the first screen gets no up arrow.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportActionBar().show();
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        initFromIntent();

        // Registered after the first fragment is placed, so onBackStackChanged reacts only to later back stack
        // changes.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void openRegistration() {
        FragmentUtils.replaceFragmentWithBackStack(this, new RegisterPersonalDetailFragment(), R.id.fragment_container);
    }

    @Override
    public void onRegistrationComplete() {
        goToHome();
    }

    @Override
    public void onBackStackChanged() {
        if(getSupportActionBar()==null) return;
        DialogUtils.hideKeyboard(this);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        // The toolbar is left as it is while SocialLoginFragment is shown or the container is
        // empty.
        if (fragment == null || fragment instanceof SocialLoginFragment)
            return;

        // The up arrow appears only when there is an entry to pop.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        }
        getSupportActionBar().show();


    }

    @Override
    public void onLogoutAfterChange() {
        logoutAndFinish();
    }

    @Override
    public void onReturnAfterChange() {
        // Unlike onLogoutAfterChange, the activity stays open and returns to its first screen.
        clearUserSession(this);
        FragmentUtils.popAllBackStack(this);
    }
}
