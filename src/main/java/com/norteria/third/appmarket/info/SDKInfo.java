/*
 * The game's identity from the manifest meta-data (XX_GAME_ID, XX_GAME_SECRET, J_CHANNEL_ID,
 * YW_APPKEY), read by init once the union SDK has started; the getters give null before that.
 */
package com.norteria.third.appmarket.info;

import android.app.Activity;

import com.norteria.sdkpubliclib.utils.Util;

public class SDKInfo {

    private static final SDKInfo INSTANCE = new SDKInfo();

    private String jGameId;
    private String jGameSecret;
    private String jChannelId;
    private String appKey;

    private SDKInfo() {
    }

    public static SDKInfo getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        jGameId = Util.getMetaData(activity, "XX_GAME_ID");
        jGameSecret = Util.getMetaData(activity, "XX_GAME_SECRET");
        jChannelId = Util.getMetaData(activity, "J_CHANNEL_ID");
        appKey = Util.getYW_APPKEY(activity);
    }

    public String getJGameId() {
        return jGameId;
    }

    public String getJGameSecret() {
        return jGameSecret;
    }

    public String getJChannelId() {
        return jChannelId;
    }

    public String getAppKey() {
        return appKey;
    }
}
