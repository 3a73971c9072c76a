package com.cynera.ltdseller.stubserver;

import com.cynera.ltdseller.AppHarness;
import com.cynera.ltdseller.home.ui.LTDHomeActivity;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stub server, points the app at it and creates the
 * launcher activity under Robolectric, the app's host here, then prints what the first screen
 * shows. Surefire leaves it out of the tests; the README's start command runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String url = AppHarness.startServer();
        System.out.println("Stub server: " + url + " (ltdseller.server=" + url + ")");
        Activity screen = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        if (screen.isFinishing()) screen = AppHarness.nextActivity(screen);
        final Activity shown = screen;
        AppHarness.waitUntil("first screen", () -> !AppHarness.visibleTexts(shown.getWindow().getDecorView()).isEmpty());
        System.out.println("First screen: " + shown.getClass().getSimpleName());
        for (String text : AppHarness.visibleTexts(shown.getWindow().getDecorView())) {
            System.out.println("  | " + text);
        }
        System.out.println("Go on from here in a test: AppHarness.signIn(\"" + AppHarness.SELLER_MOBILE
                + "\") logs the seed seller in (password " + AppHarness.PASSWORD + "); the job tests in"
                + " src/test show each screen after it.");
        StubServer.stop();
    }
}
