/*
 * Reads the app's manifest meta-data; a missing key gives null.
 */
package com.prinodor.baselibrary.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                return null;
            }
            Object value = ai.metaData.get(key);
            // String.valueOf turns a non-string value into text; a manifest value of 12 read as an
            // Integer comes back as "12".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is printed and the method falls through to null.
            e.printStackTrace();
        }
        return null;
    }
}
