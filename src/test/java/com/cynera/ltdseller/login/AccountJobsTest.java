/*
 * Robolectric tests drive the seller app's account screens from end to end against a stub HTTP
 * server whose address setUp keeps in mServer. Each test builds activities and then fills and taps
 * views in the fragment on top of fragment_container. After each action it runs the main looper,
 * then waits for the expected fragment, started activity, toast or text. Small steps (fill, tap,
 * waitFor, started) are built into larger ones (launch, logInForm, logIn, personalDetails,
 * facebookLogIn, signedInProfile). Some tests set up server state directly through newAccount's
 * HTTP posts, and read issued OTP codes from StubServer.lastOtp.
 */
package com.cynera.ltdseller.login;

import static com.cynera.ltdseller.AppHarness.PASSWORD;
import static com.cynera.ltdseller.AppHarness.NEW_SELLER_MOBILE;
import static com.cynera.ltdseller.AppHarness.shows;
import static com.cynera.ltdseller.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynera.ltdseller.AppHarness;
import com.cynera.ltdseller.common.analytics.ConfigManager;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.home.ui.LTDDetailActivity;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.login.ui.ChangePasswordFragment;
import com.cynera.ltdseller.login.ui.ForgotPasswordFragment;
import com.cynera.ltdseller.login.ui.LoginAndRegistrationActivity;
import com.cynera.ltdseller.login.ui.LoginFragment;
import com.cynera.ltdseller.login.ui.OTPFragment;
import com.cynera.ltdseller.login.ui.SocialLoginFragment;
import com.cynera.ltdseller.profile.ui.ProfileFragment;
import com.cynera.ltdseller.registration.ui.PincodeSelectorFragment;
import com.cynera.ltdseller.registration.ui.RegisterFirmDetailsFragment;
import com.cynera.ltdseller.registration.ui.RegisterPersonalDetailFragment;
import com.cynera.ltdseller.registration.ui.RegisterSellerDetailsFragment;
import com.cynera.ltdseller.registration.ui.SelectCategoryFragment;
import com.cynera.ltdseller.stubserver.StubServer;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.lockthedeal.seller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.function.Predicate;

/** The account jobs: start, log in, social log in, register, terms, forgot / change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Details of the second seller that the registration tests create: a ten-digit mobile starting
     * with 9, an e-mail and an eight-character password, long enough where "abc" is refused.
     */
    private static final String MOBILE = "9000012345", MAIL = "meena@example.com", SECRET = "secret12";

    /**
     * Base URL returned by AppHarness.startServer; post builds API URLs on it, and the terms test
     * expects the configured page to start with it.
     */
    private String mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    @Test
    public void launcherWithTokenShowsHome() throws Exception {
        // With a seller already signed in, home must start no other activity, so it does not send
        // the user to login.
        AppHarness.signIn(AppHarness.SELLER_MOBILE);
        LTDHomeActivity home = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        assertNull(shadowOf(home).getNextStartedActivity());
        waitUntil("home", () -> shows(home, "Welcome back, Asha"));
    }

    @Test
    public void logInWithEmailOpensHome() throws Exception {
        // The mixed-case address still reaches the seed seller's home, so the test expects the
        // e-mail match to ignore case.
        LTDHomeActivity home = logIn(launch(), "Asha@Example.com", PASSWORD);
        waitUntil("home", () -> shows(home, "Welcome back, Asha"));
    }

    @Test
    public void socialLogInOpensHomeOrPrefilledRegistration() throws Exception {
        LoginAndRegistrationActivity login = launch();
        // As the Google helper calls back for the seed seller's account: id, id token, e-mail, name.
        ((SocialLoginFragment) top(login)).onSignInSuccess("108001", "g-1001", "asha@example.com", "Asha Verma");
        // The Google callback alone must start home; started waits for that intent and then builds
        // the activity.
        LTDHomeActivity home = started(login, LTDHomeActivity.class);
        waitUntil("home", () -> shows(home, "Welcome back, Asha"));

        login = launch();
        // A Facebook user with no account lands on the personal details form with name and e-mail
        // already filled, so only mobile and password are typed.
        facebookLogIn(login, "fb-77", "fb-token-77");
        RegisterPersonalDetailFragment personal = waitFor(login, RegisterPersonalDetailFragment.class);
        assertEquals("Meena Iyer", text(personal, R.id.edt_full_name));
        assertEquals(MAIL, text(personal, R.id.edt_email_name));
        fill(personal, R.id.edt_mobile, MOBILE, R.id.edt_password, SECRET);
        tap(personal, R.id.tv_register_pd);
        waitFor(login, OTPFragment.class);
        // The new account is linked to the Facebook token: the next Facebook log in finds it.
        login = launch();
        facebookLogIn(login, "fb-77", "fb-token-77");
        // It lands on the OTP step, not home, because the new account's mobile was never verified.
        waitFor(login, OTPFragment.class);
    }

    @Test
    public void registerThroughOtpFirmAndSellerDetailsOpensHome() throws Exception {
        LoginAndRegistrationActivity login = launch();
        RegisterPersonalDetailFragment personal = personalDetails(login);
        fill(personal, R.id.edt_full_name, "Meena Iyer", R.id.edt_email_name, MAIL, R.id.edt_mobile, MOBILE, R.id.edt_password, SECRET);
        tap(personal, R.id.tv_register_pd);
        // The code is the one the stub server issued for MOBILE when the form was submitted.
        enterOtp(waitFor(login, OTPFragment.class), StubServer.lastOtp(MOBILE));

        fill(waitFor(login, RegisterFirmDetailsFragment.class), R.id.edt_red_firm_name, "Iyer Stores");
        // The top fragment is the firm details form; the pincode is chosen through a selector
        // rather than typed.
        tap(top(login), R.id.tv_reg_pincode_select);
        PincodeSelectorFragment selector = waitFor(login, PincodeSelectorFragment.class);
        pick(selector, R.id.spn_pin_states, "Maharashtra");
        pick(selector, R.id.spn_pin_district, "Pune");
        pick(selector, R.id.spn_pin_areas, "Kothrud");
        // Choosing state, district and area must fill in that area's pincode before Done is
        // tapped.
        waitUntil("pincode", () -> "411038".equals(text(selector, R.id.tv_pin_pincode)));
        tap(selector, R.id.tv_reg_pin_done);
        // The firm form is looked up again after the selector closes, because the instance on top
        // may differ from the one filled earlier.
        RegisterFirmDetailsFragment firm = waitFor(login, RegisterFirmDetailsFragment.class);
        waitUntil("city", () -> "Pune".equals(text(firm, R.id.tv_reg_city)));
        tap(firm, R.id.tv_reg_firm_det_next);

        RegisterSellerDetailsFragment seller = waitFor(login, RegisterSellerDetailsFragment.class);
        // Categories are opened only after the seller type list has loaded.
        waitUntil("seller types", () -> ((Spinner) seller.getView().findViewById(R.id.reg_type_spinner)).getCount() > 0);
        tap(seller, R.id.tv_reg_category_select);
        SelectCategoryFragment categories = waitFor(login, SelectCategoryFragment.class);
        tapText(login, "Mobiles & Tablets");
        tapText(login, "Computers");
        tap(categories, R.id.button_submit);
        RegisterSellerDetailsFragment sellerAgain = waitFor(login, RegisterSellerDetailsFragment.class);
        // Chosen categories are joined with "; " in the order they were tapped.
        assertEquals("Mobiles & Tablets; Computers", text(sellerAgain, R.id.edt_reg_category));
        // A lower-case GSTIN is accepted; the GSTIN test shows the field upper-cases what is
        // typed.
        fill(sellerAgain, R.id.edt_reg_gst, "27abcde1234f1z5");
        tap(sellerAgain, R.id.tv_reg_seller_det_done);
        started(login, LTDHomeActivity.class);
        // Finishing the seller details stores the STOREDETAIL page key, the key that sends a later
        // log in straight home.
        assertEquals("STOREDETAIL", AppPreferences.getInstance(login).getPageKey());
    }

    @Test
    public void termsOfServiceOpenTheConfiguredPage() throws Exception {
        LoginAndRegistrationActivity login = launch();
        // The terms URL comes from remote config and must point at the stub server before the link
        // is tapped.
        waitUntil("remote config", () -> String.valueOf(ConfigManager.getTermsConditionsUrl()).startsWith(mServer));
        tap(personalDetails(login), R.id.termsOfService);
        LTDDetailActivity detail = started(login, LTDDetailActivity.class);
        // The detail activity's WebView is found by searching its view tree, and the shadow
        // reports which URL it loaded.
        String url = shadowOf((WebView) find(detail.getWindow().getDecorView(), WebView.class::isInstance)).getLastLoadedUrl();
        assertEquals(ConfigManager.getTermsConditionsUrl(), url);
        // The page is fetched from the stub server; the "\A" delimiter makes Scanner return the
        // whole stream as one token.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("<h1>Terms of Service</h1>"));
        }
    }

    @Test
    public void forgotPasswordThroughOtpSetsANewPassword() throws Exception {
        LoginAndRegistrationActivity login = launch();
        tap(top(login), R.id.tv_existing_user);
        LoginFragment form = waitFor(login, LoginFragment.class);
        // The username typed on the login form must carry over to the forgot password form.
        fill(form, R.id.edt_username, NEW_SELLER_MOBILE);
        tap(form, R.id.tv_forgot_password);
        ForgotPasswordFragment forgot = waitFor(login, ForgotPasswordFragment.class);
        assertEquals(NEW_SELLER_MOBILE, text(forgot, R.id.edt_fp_username));
        tap(forgot, R.id.btn_send_OTP);
        enterOtp(waitFor(login, OTPFragment.class), StubServer.lastOtp(NEW_SELLER_MOBILE));
        ChangePasswordFragment reset = waitFor(login, ChangePasswordFragment.class);
        fill(reset, R.id.edt_new_password, "newpass1", R.id.edt_con_password, "newpass1");
        tap(reset, R.id.btn_change_password);
        // The success toast is compared with the password_success string resource, looked up by
        // name.
        waitUntil("reset", () -> string("password_success").equals(ShadowToast.getTextOfLatestToast()));
        waitFor(login, SocialLoginFragment.class);
        // The old password is not tried; logging in with the new one must reach home.
        logIn(login, NEW_SELLER_MOBILE, "newpass1");
    }

    @Test
    public void changePasswordFromProfileLogsOut() throws Exception {
        LTDHomeActivity home = signedInProfile();
        tap(top(home), R.id.tv_change_password);
        // Profile starts the password change for a result, which Robolectric only records, so the
        // test builds that activity from the recorded intent.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        LoginAndRegistrationActivity change = Robolectric.buildActivity(LoginAndRegistrationActivity.class, intent).setup().get();
        ChangePasswordFragment form = waitFor(change, ChangePasswordFragment.class);
        fill(form, R.id.edt_current_password, PASSWORD, R.id.edt_new_password, "newpass1", R.id.edt_con_password, "newpass1");
        tap(form, R.id.btn_change_password);
        // The activity finishing is the sign that the change went through, and it must also clear
        // the stored token.
        waitUntil("logged out", change::isFinishing);
        assertEquals("", AppPreferences.getInstance(home).getToken());
        // Handing the result back to home is what makes home open the login screen.
        shadowOf(home).receiveResult(intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        logIn(started(home, LoginAndRegistrationActivity.class), "asha@example.com", "newpass1");
    }

    @Test
    public void logOutFromProfileOpensLogin() throws Exception {
        LTDHomeActivity home = signedInProfile();
        tap(top(home), R.id.tv_logout);
        LoginAndRegistrationActivity login = started(home, LoginAndRegistrationActivity.class);
        assertEquals("", AppPreferences.getInstance(home).getToken());
        waitUntil("login screen", () -> shows(login, "Existing user? Log in"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void pageKeysRouteTheLoginAndWrongPasswordIsRefused() throws Exception {
        // The account exists on the server but its mobile is unverified, so its page key should
        // route a log in to OTP.
        newAccount(false);
        LoginAndRegistrationActivity login = launch();
        logInForm(login, MOBILE, "wrongpass");
        waitUntil("refusal", () -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        // OTP: the mobile is not verified yet; the code goes on to the firm details.
        fill(top(login), R.id.edt_password, SECRET);
        tap(top(login), R.id.btn_login);
        enterOtp(waitFor(login, OTPFragment.class), StubServer.lastOtp(MOBILE));
        waitFor(login, RegisterFirmDetailsFragment.class);
        // REGISTERSELLER: verified, firm and seller details still to give.
        logInForm(login = launch(), MAIL, SECRET);
        waitFor(login, RegisterFirmDetailsFragment.class);
        // STOREDETAIL goes home.
        logIn(launch(), NEW_SELLER_MOBILE, PASSWORD);
    }

    @Test
    public void loginAndRegistrationFieldsShowTheirMessages() throws Exception {
        LoginAndRegistrationActivity login = launch();
        tap(top(login), R.id.tv_existing_user);
        LoginFragment form = waitFor(login, LoginFragment.class);
        View button = form.getView().findViewById(R.id.btn_login);
        // user, password, whether Log in is enabled, the message a tap shows
        String[][] rows = {{"", "", "false"}, {"98765432", PASSWORD, "false"}, {"9876543210", "sel", "false"},
                {"0987654321", PASSWORD, "true", "mobile_not_valid"}, {"987654321", PASSWORD, "true", "mobile_not_valid"},
                {"asha@example", PASSWORD, "true", "email_not_valid"}};
        for (String[] row : rows) {
            fill(form, R.id.edt_username, row[0], R.id.edt_password, row[1]);
            // The username is the assertion message, so a failure names its row.
            assertEquals(row[0], Boolean.parseBoolean(row[2]), button.isEnabled());
            if (row.length < 4) continue;
            tap(form, R.id.btn_login);
            assertEquals(row[0], string(row[3]), ShadowToast.getTextOfLatestToast());
        }

        RegisterPersonalDetailFragment personal = personalDetails(launch());
        // A three-character password keeps Register disabled even with every other field filled.
        fill(personal, R.id.edt_full_name, "Meena", R.id.edt_email_name, MAIL, R.id.edt_mobile, MOBILE, R.id.edt_password, "abc");
        assertFalse(personal.getView().findViewById(R.id.tv_register_pd).isEnabled());
        // name, e-mail, mobile, the field whose message shows, the message
        String[][] fields = {{"  ", MAIL, MOBILE, "tv_fullname_error_lbl", "error_reg_fName"},
                {"Meena", MAIL, "0900012345", "tv_mobile_error_lbl", "valid_mob_number"},
                {"Meena", MAIL, "900001234", "tv_mobile_error_lbl", "valid_mob_number"},
                {"Meena", "meena@example", MOBILE, "tv_email_error_lbl", "error_invalid_email"}};
        for (String[] row : fields) {
            // The password is always SECRET here, so Register is enabled and the tap reaches the
            // field checks.
            fill(personal, R.id.edt_full_name, row[0], R.id.edt_email_name, row[1], R.id.edt_mobile, row[2], R.id.edt_password, SECRET);
            tap(personal, R.id.tv_register_pd);
            TextView message = personal.getView().findViewById(field(R.id.class, row[3]));
            assertEquals(row[2], string(row[4]), message.getText().toString());
            assertEquals(View.VISIBLE, message.getVisibility());
        }
    }

    @Test
    public void passwordAndOtpFieldsShowTheirMessages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndRegistrationActivity.class);
        // With this extra the activity opens with the forgot password form on top, which the next
        // wait relies on.
        intent.putExtra("request_fragment", 7007);
        LoginAndRegistrationActivity login = Robolectric.buildActivity(LoginAndRegistrationActivity.class, intent).setup().get();
        ForgotPasswordFragment forgot = waitFor(login, ForgotPasswordFragment.class);
        tap(forgot, R.id.btn_send_OTP);
        // Send OTP with an empty username shows error_username_enter and opens nothing.
        assertEquals(string("error_username_enter"), ShadowToast.getTextOfLatestToast());
        fill(forgot, R.id.edt_fp_username, AppHarness.SELLER_MOBILE);
        tap(forgot, R.id.btn_send_OTP);
        OTPFragment otp = waitFor(login, OTPFragment.class);
        String code = StubServer.lastOtp(AppHarness.SELLER_MOBILE);
        // Three digits leave the fourth box empty, and enterOtp does not tap, so only the disabled
        // button is checked.
        enterOtp(otp, code.substring(0, 3));
        assertFalse(otp.getView().findViewById(R.id.btn_otp_verify).isEnabled());
        // A wrong code that is sure to differ from the real one: "2222" if the issued code is
        // "1111", otherwise "1111".
        enterOtp(otp, code.equals("1111") ? "2222" : "1111");
        waitUntil("wrong code", () -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        enterOtp(otp, code);
        // (current,) new, confirm, message: reset after the OTP, then change when logged in
        checkPasswords(waitFor(login, ChangePasswordFragment.class), new String[][]{{"", "", "error_reg_password"},
                {"newpass1", "newpass2", "error_password_dont_match"}, {"abc", "abc", "error_password_min_limit"}});

        LTDHomeActivity home = signedInProfile();
        tap(top(home), R.id.tv_change_password);
        LoginAndRegistrationActivity change = Robolectric.buildActivity(LoginAndRegistrationActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        ChangePasswordFragment form = waitFor(change, ChangePasswordFragment.class);
        // Logged-in change mode also checks the current password; reusing it as the new one gives
        // error_password_cannot_old.
        checkPasswords(form, new String[][]{{"", "newpass1", "newpass1", "error_old_password"},
                {PASSWORD, "", "newpass1", "error_reg_password"}, {PASSWORD, "newpass1", "newpass2", "error_password_dont_match"},
                {PASSWORD, PASSWORD, PASSWORD, "error_password_cannot_old"}});
        // These fields pass every local check, so the refusal comes from the server and the
        // activity must stay open.
        fill(form, R.id.edt_current_password, "notmine1", R.id.edt_new_password, "newpass1", R.id.edt_con_password, "newpass1");
        tap(form, R.id.btn_change_password);
        waitUntil("server refusal", () -> "Your current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
    }

    @Test
    public void pincodeAndGstinFieldsCheckWhatIsTyped() throws Exception {
        newAccount(true);
        LoginAndRegistrationActivity login = launch();
        logInForm(login, MOBILE, SECRET);
        RegisterFirmDetailsFragment firm = waitFor(login, RegisterFirmDetailsFragment.class);
        View next = firm.getView().findViewById(R.id.tv_reg_firm_det_next);
        // A five-digit pincode keeps Next disabled and looks up no city.
        fill(firm, R.id.edt_red_firm_name, "Iyer Stores", R.id.edt_reg_pincode, "56003");
        assertFalse(next.isEnabled());
        assertEquals("", text(firm, R.id.tv_reg_city));
        // A six-digit pincode the server does not serve shows the availability message and keeps
        // Next disabled.
        fill(firm, R.id.edt_reg_pincode, "999999");
        waitUntil("unknown pincode", () -> firm.getView().findViewById(R.id.tv_reg_available_msg).getVisibility() == View.VISIBLE);
        assertFalse(next.isEnabled());
        fill(firm, R.id.edt_reg_pincode, "560038");
        waitUntil("city", () -> "Bengaluru Urban".equals(text(firm, R.id.tv_reg_city)));
        assertTrue(next.isEnabled());
        tap(firm, R.id.tv_reg_firm_det_next);

        RegisterSellerDetailsFragment seller = waitFor(login, RegisterSellerDetailsFragment.class);
        // The GSTIN field drops characters other than letters and digits and upper-cases the rest:
        // "29aa-ack 1234/l1z2" becomes "29AAACK1234L1Z2".
        fill(seller, R.id.edt_reg_gst, "29aa-ack 1234/l1z2");
        assertEquals("29AAACK1234L1Z2", text(seller, R.id.edt_reg_gst));
        assertFalse(seller.getView().findViewById(R.id.tv_reg_seller_det_done).isEnabled());
    }

    // ------------------------------------------------------------------ steps

    /** Opens the app logged out (as after a log out, which clears the token). */
    private static LoginAndRegistrationActivity launch() throws Exception {
        // Clearing the token first makes home start the login activity, which
        // AppHarness.nextActivity builds.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setToken("");
        LoginAndRegistrationActivity login = AppHarness.nextActivity(Robolectric.buildActivity(LTDHomeActivity.class).setup().get());
        waitFor(login, SocialLoginFragment.class);
        return login;
    }

    /** Taps "Continue with Facebook", then hands back what the Facebook activity returns: the user's token. */
    private static void facebookLogIn(LoginAndRegistrationActivity login, String user, String token) throws Exception {
        tap(top(login), R.id.btn_fb_login_button);
        // The tap records a request to start the Facebook activity; the test plays that activity's
        // part itself.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), asked.getComponent().getClassName());
        // The login request the SDK packed into the intent is needed to build a matching result.
        Parcelable request = asked.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // A token for the given user id with the app's Facebook id and the email and
        // public_profile permissions.
        AccessToken accessToken = new AccessToken(token, RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id),
                user, Arrays.asList("email", "public_profile"), null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // The result is made through the SDK's own factory, found reflectively; setAccessible lets
        // the test call it from outside that class.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent result = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, accessToken));
        // The result goes back as RESULT_OK under the key the SDK reads, and idle runs the
        // resulting callbacks.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, result);
        idle();
    }

    private static RegisterPersonalDetailFragment personalDetails(LoginAndRegistrationActivity login) throws Exception {
        // Register on the social login screen opens the personal details form.
        tap(top(login), R.id.btn_register_pd);
        return waitFor(login, RegisterPersonalDetailFragment.class);
    }

    private static void logInForm(LoginAndRegistrationActivity login, String user, String password) throws Exception {
        tap(top(login), R.id.tv_existing_user);
        LoginFragment form = waitFor(login, LoginFragment.class);
        fill(form, R.id.edt_username, user, R.id.edt_password, password);
        tap(form, R.id.btn_login);
    }

    private static LTDHomeActivity logIn(LoginAndRegistrationActivity login, String user, String password) throws Exception {
        logInForm(login, user, password);
        // Passes only if the log in starts home; any other page key leaves the wait unmet.
        return started(login, LTDHomeActivity.class);
    }

    private static LTDHomeActivity signedInProfile() throws Exception {
        AppHarness.signIn(AppHarness.SELLER_MOBILE);
        LTDHomeActivity home = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.bottom_tabs)).getTabAt(5).select();
        waitFor(home, ProfileFragment.class);
        return home;
    }

    private static void checkPasswords(ChangePasswordFragment form, String[][] rows) {
        for (String[] row : rows) {
            // Rows have three or four cells; counting from the end, new is n-3, confirm is n-2 and
            // the message name is n-1. For example {"abc","abc","error_password_min_limit"} fills
            // new and confirm with "abc". Only four-cell rows touch the current password field.
            int n = row.length;
            if (n == 4) fill(form, R.id.edt_current_password, row[0]);
            fill(form, R.id.edt_new_password, row[n - 3], R.id.edt_con_password, row[n - 2]);
            tap(form, R.id.btn_change_password);
            // The resource name is the assertion message, so a failure names its row.
            assertEquals(row[n - 1], string(row[n - 1]), ShadowToast.getTextOfLatestToast());
        }
    }

    private static void enterOtp(OTPFragment otp, String code) {
        int[] boxes = {R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4};
        // One digit per box, with boxes past the code's length cleared: "123" fills three boxes
        // and empties the fourth.
        for (int i = 0; i < boxes.length; i++) fill(otp, boxes[i], i < code.length() ? code.substring(i, i + 1) : "");
        // Only a full four-digit code is submitted; shorter codes just leave the boxes filled.
        if (code.length() == 4) tap(otp, R.id.btn_otp_verify);
    }

    private static void pick(Fragment fragment, int spinnerId, String item) throws Exception {
        Spinner spinner = fragment.getView().findViewById(spinnerId);
        // The list is ready once the spinner is visible and holds more than one item.
        waitUntil(item, () -> spinner.getVisibility() == View.VISIBLE && spinner.getCount() > 1);
        // Each matching item is selected, so the last match wins; the idle after it lets the
        // selection's listener run.
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        idle();
    }

    private static Fragment top(FragmentActivity activity) {
        // The fragment currently in fragment_container, or null if none.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitFor(FragmentActivity activity, Class<T> type) throws Exception {
        // The view must exist too, because callers look up child views right away; the cast then
        // holds because the type was checked.
        waitUntil(type.getSimpleName(), () -> type.isInstance(top(activity)) && top(activity).getView() != null);
        return (T) top(activity);
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) throws Exception {
        // peek leaves the intent in the queue, so nextActivity can still take it once it names the
        // wanted class.
        waitUntil(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
                && type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return AppHarness.nextActivity(from);
    }

    /** Types each (view id, text) pair. */
    private static void fill(Fragment fragment, Object... idsAndTexts) {
        // Arguments alternate between an Integer view id and a String text, so an odd count throws
        // on the missing text.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) fragment.getView().findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
            // Running the looper after each field lets text watchers update buttons and messages
            // before the next field.
            idle();
        }
    }

    private static void tap(Fragment fragment, int id) {
        // performClick runs the listener at once, and idle then runs whatever it posted to the
        // main thread.
        fragment.getView().findViewById(id).performClick();
        idle();
    }

    private static void tapText(Activity activity, String text) throws Exception {
        Predicate<View> shown = v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
        waitUntil(text, () -> find(activity.getWindow().getDecorView(), shown) != null);
        View view = find(activity.getWindow().getDecorView(), shown);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static View find(View view, Predicate<View> wanted) {
        // Depth-first, parent before children, so the first match in layout order is returned.
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    private static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(String name) {
        // Resolves a string resource by its R.string field name, failing through field if the name
        // is wrong.
        return RuntimeEnvironment.getApplication().getString(field(R.string.class, name));
    }

    private static int field(Class<?> type, String name) {
        try {
            // The R fields are static ints, so reading them needs no instance.
            return type.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            // An unknown name fails the test as an assertion error instead of an unchecked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Registers MOBILE through the server's API, as another client would, and verifies it if asked. */
    private void newAccount(boolean verified) throws Exception {
        // The body is sent as written, in single-quoted JSON, to the stub's register API.
        post("register", "{'fullName':'Meena Iyer','username':'" + MAIL + "','mobile':'" + MOBILE + "','password':'" + SECRET + "'}");
        // Verification uses the code the stub issued for this registration, so it must follow the
        // register post.
        if (verified) post("verify_otp", "{'mobile':'" + MOBILE + "','otp':'" + StubServer.lastOtp(MOBILE) + "'}");
    }

    private void post(String api, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(mServer + "/api/" + api).openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        // The body stream is closed before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void registrationRepliesAfterTheFormIsLeftAreDropped() throws Exception {
        // The mobile is registered already: the server's error comes after Back has closed the form.
        LoginAndRegistrationActivity login = launch();
        RegisterPersonalDetailFragment personal = personalDetails(login);
        fill(personal, R.id.edt_full_name, "Meena Iyer", R.id.edt_email_name, MAIL, R.id.edt_mobile, AppHarness.SELLER_MOBILE,
                R.id.edt_password, SECRET);
        registerAndGoBack(login, personal);
        // The same from the form a Facebook log in fills.
        login = launch();
        facebookLogIn(login, "fb-77", "fb-token-77");
        personal = waitFor(login, RegisterPersonalDetailFragment.class);
        fill(personal, R.id.edt_mobile, AppHarness.SELLER_MOBILE, R.id.edt_password, SECRET);
        registerAndGoBack(login, personal);
    }

    @Test
    public void firmAndSellerDetailsGoOnOnlyWithWhatWasChecked() throws Exception {
        newAccount(true);
        LoginAndRegistrationActivity login = launch();
        logInForm(login, MOBILE, SECRET);
        RegisterFirmDetailsFragment firm = waitFor(login, RegisterFirmDetailsFragment.class);
        View next = firm.getView().findViewById(R.id.tv_reg_firm_det_next);
        // A pincode the server serves, which fills the city and enables Next.
        fill(firm, R.id.edt_red_firm_name, "Iyer Stores", R.id.edt_reg_pincode, "560038");
        waitUntil("city", () -> "Bengaluru Urban".equals(text(firm, R.id.tv_reg_city)));
        // The checked pincode replaced at once by one the server does not serve.
        fill(firm, R.id.edt_reg_pincode, "999999");
        waitUntil("unknown pincode", () -> firm.getView().findViewById(R.id.tv_reg_available_msg).getVisibility() == View.VISIBLE);
        assertFalse(next.isEnabled());
        fill(firm, R.id.edt_reg_pincode, "560038");
        // Typing a served pincode again must enable Next once it is checked again.
        waitUntil("checked again", next::isEnabled);

        // The network drops as the seller details open, so no seller types come; Done says what is missing.
        ConnectivityManager network = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the connection can be restored after the seller details open.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device read as offline while Next is tapped.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(firm, R.id.tv_reg_firm_det_next);
        RegisterSellerDetailsFragment seller = waitFor(login, RegisterSellerDetailsFragment.class);
        // Back online, so the category lookup that follows works while the seller types stay
        // unloaded.
        shadowOf(network).setActiveNetworkInfo(online);
        tap(seller, R.id.tv_reg_category_select);
        SelectCategoryFragment categories = waitFor(login, SelectCategoryFragment.class);
        tapText(login, "Computers");
        tap(categories, R.id.button_submit);
        fill(waitFor(login, RegisterSellerDetailsFragment.class), R.id.edt_reg_gst, "29AAACK1234L1Z2");
        tap(seller, R.id.tv_reg_seller_det_done);
        // The dialog shown by the last Done tap must list error_msg_all_fields_required among its
        // visible texts.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHarness.visibleTexts(dialog.getWindow().getDecorView()).contains(string("error_msg_all_fields_required")));
    }

    /** Taps Register, goes back before the server answers, then waits the answer out. */
    private static void registerAndGoBack(LoginAndRegistrationActivity login, Fragment form) {
        // No idle after the click, so the server's reply cannot be handled before Back removes the
        // form.
        form.getView().findViewById(R.id.tv_register_pd).performClick();
        login.onBackPressed();
        // A null activity shows the form was detached before the reply arrived.
        assertNull(form.getActivity());
        // The main looper runs for 1.5 seconds so the late reply is delivered to the detached
        // form; the test passes if that does not fail.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) idle();
    }

    // Rule: a Facebook log in whose profile request is refused (the token is not valid) leaves the
    // login screen as it was.
    @Test
    public void facebookLogInWithRefusedProfileStaysOnLogin() throws Exception {
        LoginAndRegistrationActivity login = launch();
        // The token is one the stub refuses when its profile is requested.
        facebookLogIn(login, "fb-78", "fb-token-revoked");
        // The looper runs for 1.5 seconds so the refused profile reply is delivered.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) idle();
        assertTrue(top(login) instanceof SocialLoginFragment);
        // Drains the queue of started activities; only the Facebook activity may appear, so no
        // home or registration screen was started.
        for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
            assertEquals(FacebookActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
