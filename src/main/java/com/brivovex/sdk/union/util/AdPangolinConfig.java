/*
 * Supplies the ad library's configuration by delegating each value (meta-data, app key, token
 * host, channel id, app name) to existing SDK helpers.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.utils.Util;
import com.yw.lib.expend.ad.Config;

public class AdPangolinConfig implements Config {
    @Override
    public String getMetaData(Context context, String key) {
        return Util.getMetaData(context, key);
    }

    @Override
    public String getYwAppKey(Context context) {
        return Util.getYW_APPKEY(context);
    }

    @Override
    public String getTokenHost() {
        // The static field is read on every call, so later changes to it are returned.
        return COMMON_URL.tokenHost;
    }

    @Override
    public String getChannelId(Context context) {
        return Utils.getChannelId(context);
    }

    @Override
    public String getAppName(Context context) {
        return Utils.getAppName(context);
    }
}
