/*
 * Reads the app's manifest meta-data (through the base library's Utils). A missing key (or no
 * meta-data at all) gives null, so callers can tell "not set" from a set value.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;

import com.prinodor.baselibrary.utils.Utils;

public class Util {

    /**
     * 应用宝首次登录，三方登录成功后置为false
     */
    public static boolean YYB_LOGIN_FIRST = true;

    public static String getMetaData(Context context, String key) {
        return Utils.getMetaData(context, key);
    }

    public static String getYW_APPKEY(Context context) {
        return getMetaData(context, "YW_APPKEY");
    }
}
