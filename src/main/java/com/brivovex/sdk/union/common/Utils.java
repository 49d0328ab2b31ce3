/*
 * Small UI helper of the union SDK.
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    /**
     * Shows msg as a short toast.
     */
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
