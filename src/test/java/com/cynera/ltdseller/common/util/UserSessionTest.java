/*
 * Checks the static e-mail and mobile validators and the session singleton's main-screen flag. The
 * validators must reject null and empty input rather than throw. The session test sets each page
 * name explicitly, since the singleton keeps whatever page an earlier test left.
 */
package com.cynera.ltdseller.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The e-mail and mobile rules login and registration check, and the session's main-screen flag. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void emailNeedsNameAtAndDomain() {
        assertTrue(UserSession.isValidEmail("seller@example.com"));
        assertTrue(UserSession.isValidEmail("first.last+shop@mail.example.in"));
        assertFalse(UserSession.isValidEmail("seller@"));
        assertFalse(UserSession.isValidEmail("seller.example.com"));
        // A space anywhere in the address rejects it.
        assertFalse(UserSession.isValidEmail("seller @example.com"));
        assertFalse(UserSession.isValidEmail(""));
        assertFalse(UserSession.isValidEmail(null));
    }

    @Test
    public void mobileIsTenDigitsNotStartingWithZero() {
        assertTrue(UserSession.isValidMobile("9876543210"));
        // Ten digits, but a leading zero rejects it.
        assertFalse(UserSession.isValidMobile("0987654321"));
        assertFalse(UserSession.isValidMobile("98765"));
        assertFalse(UserSession.isValidMobile("98765432101"));
        // Ten characters long, yet the hyphen rejects it: every character must be a digit.
        assertFalse(UserSession.isValidMobile("98765-4321"));
        assertFalse(UserSession.isValidMobile(null));
    }

    @Test
    public void mainScreenFollowsThePageTheServerSent() {
        UserSession session = UserSession.getInstance();
        session.setCurrentPageName("REGISTERSELLER");
        assertFalse(session.isOnMainScreen());
        session.setCurrentPageName("HOMEPAGE");
        assertTrue(session.isOnMainScreen());
        // An empty page name is not the main screen.
        session.setCurrentPageName("");
        assertFalse(session.isOnMainScreen());
    }
}
