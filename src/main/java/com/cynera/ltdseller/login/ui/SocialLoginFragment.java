/*
 * Offers Facebook and Google sign-in, plus links to seller registration and to the password login
 * screen, each opened through FragmentUtils into fragment_container. A provider success callback
 * delivers a token, email and name. startSocialLogin caches these in fields and passes the
 * provider and token to a LoginPresenter. When the presenter reports success, the page key in
 * AppPreferences decides the next screen, and a REGISTER key reuses the cached details to open
 * personal-detail registration. Activity results are forwarded to the Google or Facebook helper by
 * request code.
 */
package com.cynera.ltdseller.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lockthedeal.seller.R;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.common.ui.BaseFragment;
import com.cynera.ltdseller.common.util.FragmentUtils;
import com.cynera.ltdseller.login.presenter.LoginPresenter;
import com.cynera.ltdseller.login.service.FacebookLoginHelper;
import com.cynera.ltdseller.login.service.GoogleSignInHelper;
import com.cynera.ltdseller.login.view.LoginView;
import com.cynera.ltdseller.registration.ui.RegisterPersonalDetailFragment;

public class SocialLoginFragment extends BaseFragment implements View.OnClickListener, FacebookLoginHelper.FacebookLoginCallback, GoogleSignInHelper.GoogleSignInCallback,LoginView {

    /**
     * These four fields are set together by startSocialLogin from the latest provider callback and
     * read later in onLoginSucceeded; they are null until a sign-in succeeds.
     */
    private String accessToken;
    private String email;
    private String firstName;
    private String socialProvider;
    /**
     * Uses the same listener contract as the password login screen; it is cast from the context in
     * onAttach and cleared in onDetach.
     */
    private LoginFragment.LoginListener listener;

    private void openPersonalDetails() {
        RegisterPersonalDetailFragment fragment = new RegisterPersonalDetailFragment();
        FragmentUtils.replaceFragmentWithBackStack(getActivity(), fragment, R.id.fragment_container);
    }

    private void openLogin() {
        LoginFragment loginFragment = new LoginFragment();
        FragmentUtils.replaceFragmentWithBackStack(getActivity(), loginFragment, R.id.fragment_container);
    }

    /**
     * The social details are stored before the presenter call, because onLoginSucceeded reads
     * them when the result arrives.
     */
    private void startSocialLogin(String provider, String accessToken, String email, String name) {
        this.accessToken = accessToken;
        this.email = email;
        this.firstName = name;
        socialProvider = provider;

        LoginPresenter presenter = (LoginPresenter) getPresenter();
        // The cast result is used without a null check, relying on onCreate having set the
        // presenter before any click can start a sign-in.
        presenter.socialLogin(getActivity(), provider, accessToken);
    }

    /**
     * These argument keys must match whatever RegisterPersonalDetailFragment reads from its
     * arguments.
     */
    private void openSocialRegistration(String access_token, String email, String name, String socialProvider) {
        RegisterPersonalDetailFragment personalDetailFragment = new RegisterPersonalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("first_name", name);
        bundle.putString("user_email", email);
        bundle.putString("access_token", access_token);
        bundle.putString("social_provider", socialProvider);
        personalDetailFragment.setArguments(bundle);
        FragmentUtils.replaceFragmentWithBackStack(getActivity(), personalDetailFragment, R.id.fragment_container);
    }

    @Override
    public void onDestroyView() {
        // host is not declared or assigned in this class, so it is inherited; it is used here
        // before the base teardown runs.
        host.setToolbarVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutResId(R.layout.fragment_login_social);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the Google sign-in request; everything else goes to Facebook
        if (requestCode == 1001) {
            GoogleSignInHelper.getInstance(getContext()).onActivityResult(requestCode, resultCode, data);
        } else {
            FacebookLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A context that does not implement LoginListener leaves listener null, because the cast
        // exception is swallowed.
        try {
            listener = (LoginFragment.LoginListener) context;
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new LoginPresenter(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_fb_login_button).setOnClickListener(this);
        view.findViewById(R.id.btn_google_sign_in_btn).setOnClickListener(this);
        view.findViewById(R.id.btn_register_pd).setOnClickListener(this);
        view.findViewById(R.id.tv_existing_user).setOnClickListener(this);
    }

    @Override
    public void onLoginSuccess(String id, String accessToken, String email, String name) {
        // The id argument is not used; only the token, email and name go on, under the provider
        // name "facebook".
        startSocialLogin("facebook", accessToken, email, name);
    }

    @Override
    public void onSignInSuccess(String id, String accessToken, String email, String name) {
        // Same as the Facebook path, but under the provider name "google".
        startSocialLogin("google", accessToken, email, name);

    }

    @Override
    public void onSignInFailure() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    @Override
    public void onLoginSucceeded() {
        // Routes like the password login screen, with an added REGISTER case for new social users.
        // Here the saved last username is the cached first name, not typed input.
        String pageKey = AppPreferences.getInstance(getActivity()).getPageKey();
        switch (pageKey) {
            case "REGISTERSELLER":
                openRegistrationDetails();
                break;
            case "HOMEPAGE":
            case "VERFICATIONPENDING":
            case "STOREDETAIL":
                AppPreferences.getInstance(getContext()).setLastUserName(firstName);
                listener.onLoginComplete();
                break;
            case "CHANGEPASSWORD":
                break;
            case "OTP": {
                openOtpScreen();
                break;
            }
            case "REGISTER":{
                // The cached details are needed because the presenter's success callback carries
                // no arguments.
                openSocialRegistration(accessToken, email, firstName, socialProvider);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoginFailed() {

    }




    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_pd:
                openPersonalDetails();
                break;
            case R.id.btn_fb_login_button:
                // This fragment implements both helpers' callback interfaces, so success lands in
                // onLoginSuccess or onSignInSuccess above.
                FacebookLoginHelper.getInstance().signIn(this, this);
                break;
            case R.id.tv_existing_user:
                openLogin();
                break;
            case R.id.btn_google_sign_in_btn:
                GoogleSignInHelper.getInstance(getContext()).signIn(this, this);
                break;
        }
    }
}
