/*
 * Stand-in for Config, the interface of an outside ad library (com.yw.lib.expend.ad, not rebuilt).
 * Written from its implementer com.brivovex.sdk.union.util.AdPangolinConfig.
 */
package com.yw.lib.expend.ad;

import android.content.Context;

public interface Config {
    String getMetaData(Context context, String key);

    String getYwAppKey(Context context);

    String getTokenHost();

    String getChannelId(Context context);

    String getAppName(Context context);
}
