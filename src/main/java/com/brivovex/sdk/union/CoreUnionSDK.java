package com.brivovex.sdk.union;

/** Constants of the union SDK's pages. */
public class CoreUnionSDK {

    /** Prefix of WeChat app links (the pay page hands them to the WeChat app). */
    public static String weixinScheme() {
        return "weixin://";
    }
}
