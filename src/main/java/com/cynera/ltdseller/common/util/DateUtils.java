package com.cynera.ltdseller.common.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The shared formatters are not thread safe, so use them from one thread at a time.
 */
public class DateUtils {

    /**
     * English month names on any phone, as the offer form's date pickers write and its checks read.
     */
    private static final DateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * The literal Z is matched as text; the zone is set to UTC below, so the server's UTC times are
     * read as UTC on any device.
     */
    private static final DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static String formatDate(Long milliseconds) {
        // Zero or negative gives "-"; a null Long throws on unboxing.
        if (milliseconds <= 0) return "-";
        Date date = new Date(milliseconds);
        return displayFormat.format(date);
    }

    public static String formatIsoDate(String isoDate) {
        if (TextUtils.isEmpty(isoDate)) return "-";
        try {
            Date date = isoFormat.parse(isoDate);
            return displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "-";
        }
    }

    /**
     * Whole hours left, rounded down; 90 minutes left gives 1. A past time, bad string or parse
     * error gives 0.
     */
    public static long hoursUntil(String isoEndDate){
        try {
            Date endDate = isoFormat.parse(isoEndDate);
            Date now = new Date(System.currentTimeMillis());
            long duration = endDate.getTime() - now.getTime();
            if (duration > 0) return duration / (1000 * 60 * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A parse error gives 0, the same as the epoch.
     */
    public static long toMillis(String isoEndDate){
        try {
            return isoFormat.parse(isoEndDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
