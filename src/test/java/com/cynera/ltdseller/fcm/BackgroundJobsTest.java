/*
 * Drives the app's background entry points as the platform would: the messaging and instance-ID
 * services are built and called directly, SMS Retriever results are broadcast, and home is opened
 * with a stale token. Each test gets a fresh stub server in setUp, and three of them sign in first
 * so the app's requests carry a token that server accepts. Results are read from what a user or
 * the server would see: the posted notification, the activity started next, the OTP boxes, the
 * latest toast, the server's stored device token, and CleverTap's recorded events.
 */
package com.cynera.ltdseller.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.clevertap.android.sdk.CleverTapAPI;
import com.cynera.ltdseller.AppHarness;
import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.login.ui.ForgotPasswordFragment;
import com.cynera.ltdseller.login.ui.LoginAndRegistrationActivity;
import com.cynera.ltdseller.login.ui.OTPFragment;
import com.cynera.ltdseller.quotations.ui.MessagesActivity;
import com.cynera.ltdseller.stubserver.StubServer;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.lockthedeal.seller.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Background jobs: push messages, token refresh, the OTP from an SMS, session expiry. The remote
 * config's support contacts and terms page are run by HomeJobsTest (J10) and AccountJobsTest (J4).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Base URL of this test's stub server, used to point a push's image at it.
     */
    private String mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppHarness.startServer();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // Hands a message to the messaging service as the push host does.
    private static void deliver(Map<String, String> data, RemoteMessage.Notification notification) {
        // A new service per message, created through Robolectric so its onCreate runs before the
        // message arrives.
        LTDFirebaseMessagingService service = Robolectric.buildService(LTDFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data, notification));
    }

    // The app's notification (it always posts under id 1001), or null.
    private static Notification posted() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // A later post under the same id replaces the earlier one, so this returns only the latest
        // message's notification.
        return shadowOf(manager).getNotification(1001);
    }

    private static String text(Notification notification, String key) {
        // String.valueOf turns a missing extra into "null", so an assertion reports a mismatch
        // instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(key));
    }

    // Broadcasts an SMS Retriever result as Play services does.
    private static void receiveSms(int statusCode, String message) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        // The receiver runs on the main looper, so it is idled before returning and the boxes can
        // be read at once.
        app().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String otpBoxes(Fragment otp) {
        StringBuilder code = new StringBuilder();
        for (int id : new int[]{R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4}) {
            // The four single-character boxes joined in order; an empty result means none was
            // filled.
            code.append(((EditText) otp.getView().findViewById(id)).getText());
        }
        return code.toString();
    }

    private static Fragment top(LoginAndRegistrationActivity activity) {
        // Whatever fragment the container shows now, which is the screen the user sees.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // Runs the main looper a while longer, for replies the screen shows nothing of.
    private static void settle() throws Exception {
        // Fifty rounds of 20 ms give late replies about a second to arrive and be handled.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pushMessageNotifiesAndItsTapOpensTheConversation() throws Exception {
        AppHarness.signIn(AppHarness.SELLER_MOBILE);
        Map<String, String> data = new HashMap<>();
        // An earlier push, left untapped: the later one's tap opens the later one's content.
        data.put("link", "/api/fetch_proposal/L2");
        deliver(data, new RemoteMessage.Notification("Earlier reply", "Earlier offer"));
        data.put("link", "/api/fetch_proposal/L3");
        data.put("image", mServer + "/images/offer.png");
        deliver(data, new RemoteMessage.Notification("Kiran Mobiles replied", "New offer on your quote"));

        Notification notification = posted();
        assertEquals("Kiran Mobiles replied", text(notification, Notification.EXTRA_TITLE));
        assertEquals("New offer on your quote", text(notification, Notification.EXTRA_TEXT));
        // A picture is present only if the image was fetched from the stub server's URL.
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));

        // The tap opens home with the message's data, which opens the conversation it links to.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        LTDHomeActivity home = Robolectric.buildActivity(LTDHomeActivity.class, tap).setup().get();
        MessagesActivity messages = AppHarness.nextActivity(home);
        // The notification's link reaches the conversation screen unchanged.
        assertEquals("/api/fetch_proposal/L3", messages.getIntent().getStringExtra("link"));
        AppHarness.waitUntil("conversation", () -> AppHarness.shows(messages, "Kiran Mobiles"));
    }

    @Test
    public void pushWithoutDataOrNotificationPartOrFromCleverTap() throws Exception {
        // No data: ignored, even with a notification part.
        deliver(null, new RemoteMessage.Notification("Hello", "Ignored"));
        assertNull(posted());

        // CleverTap's payload goes to CleverTap, not to the app's notification.
        int toCleverTap = CleverTapAPI.getInstance(app()).getRecordedNotifications().size();
        Map<String, String> data = new HashMap<>();
        data.put("wzrk_pn", "true");
        data.put("nm", "Offers of the week");
        deliver(data, null);
        assertNull(posted());
        assertEquals(toCleverTap + 1, CleverTapAPI.getInstance(app()).getRecordedNotifications().size());

        // Data only: the app's name as the title, the data's title as the text.
        data.clear();
        data.put("title", "Your store is live");
        deliver(data, null);
        assertEquals(app().getString(R.string.app_name), text(posted(), Notification.EXTRA_TITLE));
        assertEquals("Your store is live", text(posted(), Notification.EXTRA_TEXT));
    }

    @Test
    public void deviceTokenReachesServerAtLoginAndOnRefresh() throws Exception {
        // Set before signing in so the login flow has this token to send.
        FirebaseInstanceId.getInstance().setToken("token-at-login");
        // The login event is the first one recorded after this baseline index.
        int events = CleverTapAPI.getInstance(app()).getRecordedEvents().size();
        AppHarness.signIn(AppHarness.SELLER_MOBILE);
        AppHarness.waitUntil("login token on the server",
                () -> "token-at-login".equals(StubServer.store().deviceToken(AppHarness.SELLER_MOBILE)));
        // Analytics: the login event went to CleverTap with the seller's mobile.
        Map.Entry<String, Map<String, Object>> login = CleverTapAPI.getInstance(app()).getRecordedEvents().get(events);
        assertEquals("Login_Email/Phone", login.getKey());
        assertEquals(AppHarness.SELLER_MOBILE, login.getValue().get("Phone_Number"));

        FirebaseInstanceId.getInstance().setToken("token-refreshed");
        // Created first so onCreate runs, then told of the new token as the platform would.
        Robolectric.buildService(LTDFirebaseInstanceService.class).create().get().onTokenRefresh();
        assertEquals("token-refreshed", CleverTapAPI.getInstance(app()).getRecordedFcmToken());
        AppHarness.waitUntil("refreshed token on the server",
                () -> "token-refreshed".equals(StubServer.store().deviceToken(AppHarness.SELLER_MOBILE)));
    }

    @Test
    public void smsCodeFillsTheOtpBoxesOnlyOnSuccess() throws Exception {
        Intent intent = new Intent(app(), LoginAndRegistrationActivity.class);
        // This request code opens the forgot-password screen, as the wait below confirms.
        intent.putExtra("request_fragment", 7007);
        LoginAndRegistrationActivity login = Robolectric.buildActivity(LoginAndRegistrationActivity.class, intent).setup().get();
        AppHarness.waitUntil("forgot password", () -> top(login) instanceof ForgotPasswordFragment);
        ((EditText) top(login).getView().findViewById(R.id.edt_fp_username)).setText(AppHarness.SELLER_MOBILE);
        top(login).getView().findViewById(R.id.btn_send_OTP).performClick();
        // The fragment can be in the container before its view exists, so both are awaited.
        AppHarness.waitUntil("OTP screen", () -> top(login) instanceof OTPFragment && top(login).getView() != null);
        Fragment otp = top(login);
        // The code the stub server issued for this mobile, so the SMS carries the right one.
        String code = StubServer.lastOtp(AppHarness.SELLER_MOBILE);

        // A timed-out status leaves the boxes empty even though the message holds the code.
        receiveSms(CommonStatusCodes.TIMEOUT, "<#> Your code is " + code);
        assertEquals("", otpBoxes(otp));
        // Text after the code is ignored: the boxes get exactly the issued code.
        receiveSms(CommonStatusCodes.SUCCESS, "<#> Your code is " + code + ". FA+9qCX9VSu");
        assertEquals(code, otpBoxes(otp));
    }

    @Test
    public void expiredSessionOpensLoginOnce() throws Exception {
        AppHarness.signIn(AppHarness.SELLER_MOBILE);
        // After a real sign-in, the token is swapped for one the stub server rejects.
        AppPreferences.getInstance(app()).setToken("expired-session");
        // Home asks for its data and its drawer menu: both are answered 401.
        LTDHomeActivity home = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        AppHarness.waitUntil("session cleared", () -> TextUtils.isEmpty(AppPreferences.getInstance(app()).getToken()));
        // Lets the second 401 reply arrive too, so a duplicate login start would be recorded
        // before counting.
        settle();
        int logins = 0;
        // Drains every activity home started and counts only the login screens among them.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (next.getComponent().getClassName().equals(LoginAndRegistrationActivity.class.getName())) logins++;
        }
        // Two rejected requests still open the login screen once.
        assertEquals(1, logins);
        assertEquals("Please Login again to continue", ShadowToast.getTextOfLatestToast());
    }
}
