/*
 * Times as the SDK's requests carry them: Unix seconds as text and "yyyy-MM-dd HH:mm:ss".
 */
package com.brivovex.sdk.union.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Time {

    /**
     * The current Unix time in seconds, as text.
     */
    public static String unixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * millis formatted as yyyy-MM-dd HH:mm:ss in the default time zone.
     */
    public static String formatSTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Unix seconds of today's 00:00:00 in the default time zone, as text.
     */
    public static String getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return String.valueOf(calendar.getTimeInMillis() / 1000);
    }
}
