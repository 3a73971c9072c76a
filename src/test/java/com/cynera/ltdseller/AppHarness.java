package com.cynera.ltdseller;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynera.ltdseller.common.prefs.AppPreferences;
import com.cynera.ltdseller.login.presenter.LoginPresenter;
import com.cynera.ltdseller.login.view.LoginView;
import com.cynera.ltdseller.stubserver.StubServer;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app as a user would under Robolectric: a fresh stub server on localhost that the
 * app's server setting points at, the activities it starts, and waits for the server's replies.
 */
public final class AppHarness {

    public static final String SELLER_MOBILE = "9876543210";
    public static final String NEW_SELLER_MOBILE = "9123456780";
    public static final String PASSWORD = "seller123";

    private AppHarness() {
    }

    /** Starts a stub server with fresh seed data and points the app at it. */
    public static String startServer() throws Exception {
        // Stops the previous test's server first so each test starts on fresh seed data; port 0
        // lets the system pick a free port.
        StubServer.stop();
        String url = StubServer.start(0);
        // ShadowGraphRequest also reads this property, so Graph API calls reach this same server.
        System.setProperty("ltdseller.server", url);
        // As at a fresh start of the app: taps are not held back by an earlier test's last tap
        // (ButterKnife re-enables clicks in a posted task that a finished test never runs), and the
        // remote config is fetched again, from this server.
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        setStatic(com.cynera.ltdseller.common.analytics.ConfigManager.class, "instance", null);
        // The app's other singletons hold the previous test's application, screens and session.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, com.cynera.ltdseller.common.util.UserSession.class,
                com.cynera.ltdseller.offers.data.OfferHolder.class, com.cynera.ltdseller.common.prefs.InvoiceDownloader.class,
                com.cynera.ltdseller.common.analytics.CleverTapManager.class,
                com.cynera.ltdseller.login.service.GoogleSignInHelper.class,
                com.cynera.ltdseller.login.service.FacebookLoginHelper.class}) {
            setStatic(type, "instance", null);
        }
        // LocalBroadcastManager's singleton keeps the old application and the receivers an earlier
        // test registered; clearing it drops them.
        setStatic(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        // As Android does when the app's process starts: the manifest's content providers are created.
        Context context = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Providers are built and created anew for each test, against the application
            // Robolectric made for it.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        return url;
    }

    /** Starts a stub server as startServer does, seeded from the given seed instead of its own file. */
    public static String startServer(JsonObject seed) throws Exception {
        // StubServer reads the seed path from the property while it starts, so the file must exist
        // before startServer runs.
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(StubServer.SEED_PROPERTY, file.getPath());
        try {
            return startServer();
        } finally {
            // Cleared even if start fails, so a later startServer() without a seed uses the
            // server's own file again.
            System.clearProperty(StubServer.SEED_PROPERTY);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField looks only at this class, not its superclasses; a renamed field fails
        // setup with NoSuchFieldException.
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while the app's requests are answered. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after 30 seconds and fails the test with the description passed in.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the posted callbacks, such as replies handed to the main thread; the 20
            // ms sleep lets background threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            // A null from the condition counts as not yet true.
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Creates and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextActivity(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent. Starts made through the application context
        // are looked for second.
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) fail("no activity was started");
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible, as a real
            // launch would.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seller in through the app's own login presenter, as the login screen does. */
    public static void signIn(String mobile) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // Every view call returns null, so LoginView may only have methods that return void or an
        // object type.
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(),
                new Class[]{LoginView.class}, (proxy, method, args) -> null);
        // The preferences object outlives a test: drop an earlier test's token, then wait for this one's.
        AppPreferences.getInstance(context).setToken("");
        new LoginPresenter(view).login(context, mobile, PASSWORD);
        // Only a non-empty token ends the wait, which is why the earlier one is cleared above.
        waitUntil("login", () -> !android.text.TextUtils.isEmpty(AppPreferences.getInstance(context).getToken()));
    }

    /** Types the text into the field key by key, as a keyboard does: the field's input type takes or drops each key. */
    public static void typeKeys(EditText field, String text) {
        // Cleared first so the keys replace the old text rather than adding to it.
        field.setText("");
        // Unlike setText, key events pass through the field's input type and filters. The text
        // must be typeable on the virtual keyboard.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab whose label the user sees. */
    public static void tapTab(TabLayout tabs, String label) {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View view = tabs.getTabAt(i).getCustomView();
            // Only tabs with a custom view are matched. The click goes to its parent, the tab
            // itself, since the custom view does not handle it.
            if (view != null && visibleTexts(view).contains(label)) {
                ((View) view.getParent()).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no tab shows " + label);
    }

    /** The texts a user can see under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view hides its whole subtree, as on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field counts as showing its hint, as a user sees it.
            if (text == null || text.length() == 0) text = ((TextView) view).getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth first in child order, which gives layout order.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Whether a visible text under the activity's window contains the given words. */
    public static boolean shows(Activity activity, String words) {
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            // Matches any part of a single text; words split across two views are not found.
            if (text.contains(words)) return true;
        }
        return false;
    }
}
