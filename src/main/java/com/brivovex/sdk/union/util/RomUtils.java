/*
 * Tells the domestic ROMs whose own permission managers govern the floating window.
 */
package com.brivovex.sdk.union.util;

import android.os.Build;

import java.util.Locale;

public class RomUtils {

    /**
     * Each entry is matched as a substring of the lower-cased manufacturer, so "HUAWEI" and
     * "Xiaomi" both match.
     */
    private static final String[] DOMESTIC_SPECIAL_ROMS = {
            "xiaomi", "huawei", "honor", "meizu", "oppo", "vivo", "oneplus", "realme", "360", "smartisan", "lenovo", "zte", "coolpad"
    };

    public static boolean isDomesticSpecialRom() {
        // A null manufacturer becomes "", which contains none of the names, so the result is
        // false. Locale.US keeps the lowercasing independent of the device's language.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String rom : DOMESTIC_SPECIAL_ROMS) {
            if (manufacturer.contains(rom)) {
                return true;
            }
        }
        return false;
    }
}
