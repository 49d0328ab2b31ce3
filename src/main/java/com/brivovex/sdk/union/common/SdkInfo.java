/*
 * The union SDK's settings from the app's manifest meta-data. initSdk reads them once (SDKManager
 * and NetUtils call it before the getters are used); until then the getters give null or 0.
 *   YW_APPKEY        app key (jh_app_id)
 *   YW_SIGN          signing secret; its first 8 characters are also the DES key of mapped logins
 *   YW_PAY_SIGN      pay signing key
 *   YW_SDK_STATUS    channel code of ThirdPartySDKImpl.StatueType; 1 (the default) is the plain
 *                    channel without a third-party SDK
 *   YW_SDK_TYPE      0 (the default) binds the phone through the web page
 *   YW_DEBUG         "true" turns on the debug choices
 *   TOUTIAO_AID, TOUTIAO_APP_NAME   the ad attribution app id and name
 */
package com.brivovex.sdk.union.common;

import android.content.Context;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.utils.Util;

public class SdkInfo {

    private static final SdkInfo instance = new SdkInfo();

    private static boolean debug;
    private static int sdkType;

    private String appKey;
    private String jhSign;
    private String paySign;
    private int toutiaoAid;
    private String toutiaoName;

    public static SdkInfo getInstance() {
        return instance;
    }

    private SdkInfo() {
    }

    public void initSdk(Context context) {
        appKey = Util.getMetaData(context, "YW_APPKEY");
        jhSign = Util.getMetaData(context, "YW_SIGN");
        paySign = Util.getMetaData(context, "YW_PAY_SIGN");
        toutiaoAid = intMetaData(context, "TOUTIAO_AID", 0);
        toutiaoName = Util.getMetaData(context, "TOUTIAO_APP_NAME");
        sdkType = intMetaData(context, "YW_SDK_TYPE", 0);
        debug = isDebugEnable(context);
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Reads the app key straight from the meta-data of context.
     */
    public String getAppKey(Context context) {
        return Util.getMetaData(context, "YW_APPKEY");
    }

    public String getJhSign() {
        return jhSign;
    }

    public String getPaySign() {
        return paySign;
    }

    public int getYsdkStatus(Context context) {
        return intMetaData(context, "YW_SDK_STATUS", 1);
    }

    public int getToutiaoAid() {
        return toutiaoAid;
    }

    public String getToutiaoName() {
        return toutiaoName;
    }

    public static boolean isDebugEnable(Context context) {
        return "true".equals(Util.getMetaData(context, "YW_DEBUG"));
    }

    /**
     * The YW_DEBUG switch as initSdk read it.
     */
    public static boolean getDebug() {
        return debug;
    }

    public static int getSDKType() {
        return sdkType;
    }

    /**
     * A missing or non-numeric value gives def.
     */
    private static int intMetaData(Context context, String key, int def) {
        String value = Util.getMetaData(context, key);
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
