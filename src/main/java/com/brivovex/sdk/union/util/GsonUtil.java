/*
 * One shared Gson for the union SDK.
 */
package com.brivovex.sdk.union.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson gson = new Gson();

    public static Gson gson() {
        return gson;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
