/*
 * Reads the app's manifest meta-data. A missing key (or no meta-data at all) gives null, so
 * callers can tell "not set" from a set value.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Util {

    /**
     * 应用宝首次登录，三方登录成功后置为false
     */
    public static boolean YYB_LOGIN_FIRST = true;

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null) {
                return null;
            }
            Object value = ai.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getYW_APPKEY(Context context) {
        return getMetaData(context, "YW_APPKEY");
    }
}
