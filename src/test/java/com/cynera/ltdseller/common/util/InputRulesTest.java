/*
 * Checks DecimalInputFilter and DateUtils, run under Robolectric because the filter works on
 * Android text types. The type helper mimics a key at the end of the field, where the typed text
 * replaces an empty range at the end of the existing text. By the InputFilter contract a null
 * result accepts the key and an empty string drops it.
 */
package com.cynera.ltdseller.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** The price-field filter and the date formats that the order and quotation screens show. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    private static CharSequence type(DecimalInputFilter filter, String before, String typed) {
        return filter.filter(typed, 0, typed.length(), new SpannableString(before), before.length(), before.length());
    }

    @Test
    public void decimalFilterLimitsDigitsBeforeAndAfterThePoint() {
        // Five digits before the point and two after: "12345" plus "6" would make six before it
        // and "12.50" plus "1" three after it, so both are dropped, while a point typed first
        // still takes a digit.
        DecimalInputFilter filter = new DecimalInputFilter(5, 2);
        assertNull(type(filter, "", "1"));
        assertNull(type(filter, "1234", "5"));
        assertEquals("", type(filter, "12345", "6"));
        assertNull(type(filter, "12.", "5"));
        assertNull(type(filter, "12.5", "0"));
        assertEquals("", type(filter, "12.50", "1"));
        assertNull(type(filter, ".", "5"));
    }

    @Test
    public void datesShowDayMonthYearAndEmptyOrBadAsDash() throws Exception {
        // Parsed in the default zone, so the millis are local midnight and the formatted day
        // matches in that same zone.
        long millis = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-05").getTime();
        assertEquals("05 Mar 2026", DateUtils.formatDate(millis));
        assertEquals("-", DateUtils.formatDate(0L));
        assertEquals("05 Mar 2026", DateUtils.formatIsoDate("2026-03-05T10:00:00Z"));
        assertEquals("-", DateUtils.formatIsoDate(""));
        assertEquals("-", DateUtils.formatIsoDate("5 March"));
        // A time long past gives zero hours, not a negative count.
        assertEquals(0, DateUtils.hoursUntil("2000-01-01T00:00:00Z"));
        assertEquals(0L, DateUtils.toMillis("bad"));
    }

    // On a device outside UTC the server's UTC times are read as UTC: five hours ahead is 4 whole
    // hours left (under a minute short of 5).
    @Test
    public void serverTimesAreReadAsUtcOnADeviceOutsideUtc() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is five and a half hours ahead of UTC, so reading the string as local time would
        // skew the remaining hours.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            assertEquals(4, DateUtils.hoursUntil(utc.format(new Date(System.currentTimeMillis() + 5 * 3600000L - 30000))));
        } finally {
            // The default zone is JVM-wide, so it is restored for later tests even when the
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
