/*
 * Times as the SDK's requests carry them: Unix seconds as text and "yyyy-MM-dd HH:mm:ss".
 */
package com.brivovex.sdk.union.util;

import java.util.Date;

import cn.hutool.core.date.DateUtil;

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
        return DateUtil.formatDateTime(new Date(millis));
    }

    /**
     * Unix seconds of today's 00:00:00 in the default time zone, as text.
     */
    public static String getTodayStartTime() {
        return String.valueOf(DateUtil.beginOfDay(new Date()).getTime() / 1000);
    }
}
