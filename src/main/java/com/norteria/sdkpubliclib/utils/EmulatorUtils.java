/*
 * Tells from the Build fields whether the app runs on an emulator, as JSON text
 * {"isEmulator": true|false}.
 */
package com.norteria.sdkpubliclib.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EmulatorUtils {

    public static String isEmulator(Context context) {
        // The checks are ORed and case-sensitive, so the first match decides. The BRAND clause
        // needs DEVICE to start with "generic" too.
        boolean isEmulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
        JSONObject jsonObject = new JSONObject();
        try {
            // The key is a constant, so the catch only prints and the result still holds the
            // boolean computed above.
            jsonObject.put("isEmulator", isEmulator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Compact text with no spaces, for example {"isEmulator":false}.
        return jsonObject.toString();
    }
}
