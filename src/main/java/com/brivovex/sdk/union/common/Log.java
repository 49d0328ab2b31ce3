/*
 * The union SDK's log: forwards to android.util.Log, under the SDK tag when no tag is given.
 */
package com.brivovex.sdk.union.common;

/**
 * Each level has a one-argument form that logs under TAG and a two-argument form that logs under
 * the caller's tag, and both pass msg through String.valueOf.
 */
public class Log {

    private static final String TAG = "NORTERIA";

    public static void v(String msg) {
        // A null msg is logged as the text "null" instead of being passed on as null.
        android.util.Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        // The caller's tag is handed to android.util.Log unchanged.
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        android.util.Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs at ERROR level with no throwable attached, so no stack trace is printed.
     */
    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
