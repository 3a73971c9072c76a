/*
 * Checks that opening home with no stored token ends on the login screen. setUp starts a fresh
 * stub server, which also clears the app's singletons, so no token from an earlier test survives.
 * The test builds home, follows the activity home started, and waits for the login screen's texts
 * to appear.
 */
package com.cynera.ltdseller;

import static org.junit.Assert.assertTrue;

import com.cynera.ltdseller.home.ui.LTDHomeActivity;
import com.cynera.ltdseller.login.ui.LoginAndRegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start job: the launcher sends a logged-out seller to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startServer();
    }

    @Test
    public void launcherWithoutTokenShowsLogin() throws Exception {
        LTDHomeActivity home = Robolectric.buildActivity(LTDHomeActivity.class).setup().get();
        // Fails the test if home started no activity at all.
        LoginAndRegistrationActivity login = AppHarness.nextActivity(home);
        AppHarness.waitUntil("login screen", () -> AppHarness.shows(login, "Existing user? Log in"));
        assertTrue(AppHarness.shows(login, "Sign in with Google"));
    }
}
