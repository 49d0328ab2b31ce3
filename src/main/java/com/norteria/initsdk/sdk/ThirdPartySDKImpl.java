/*
 * Finds the app-market SDK implementation by reflection and uses it, together with a channel code,
 * to build the login URL. getInstance repeats the reflective lookup on every call. Any failure
 * becomes a RuntimeException, so there is no silent fallback. setSDKStatus must run first: it
 * stores the chosen StatueType in the static status field and rewrites COMMON_URL.URL_LOGIN. isYYB
 * and getStatus read that field and the isUseThird flag. Until setSDKStatus is called, status is
 * null.
 */
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 渠道载体
 */
public class ThirdPartySDKImpl {
    private static StatueType status;
    private static final DefaultISDKFunction defaultSDK = new DefaultISDKFunction();

    private static final String TAG = "AppMarket-Log";

    public static ISDKFunction getInstance() {
        return getSDKInterface();
    }

    /**
     * Calls the static getInstance of com.norteria.appmarket.ThirdPartySDKImpl with a null receiver
     * and casts the result. A returned object that is not an ISDKFunction throws
     * ClassCastException, which the catch below does not handle.
     */
    private static ISDKFunction getSDKInterface() {
        try {
            // 通过反射查找注册的应用市场实现
            Class<?> clazz = Class.forName("com.norteria.appmarket.ThirdPartySDKImpl");
            Method getInstance = clazz.getMethod("getInstance");
            ISDKFunction sdkInterface = (ISDKFunction) getInstance.invoke(null);
            Log.v(TAG,"getSDKInterface: 找到注册类："+sdkInterface.getClass().getSimpleName());
            return sdkInterface;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG,"getSDKInterface:没有找到注册的AppMarket类，使用默认YW"+ " ：" + e.getMessage());
            // Rethrows instead of returning a default, so every caller of getInstance fails when
            // the class is absent, even though the log line mentions a default.
            throw new RuntimeException("没有设置应用市场！必须选择一个！", e);
        }
    }

    //是否使用SDK
    private static boolean isUseThird = false;

    /**
     * 为登录地址补充渠道参数
     * @param url
     * @return
     */
    public static String checkLoginUrl(String url){
        // A URL that already has a query string or a thirdPlatform marker is returned unchanged,
        // so parameters are never appended twice; a null url throws here.
        if (url.contains("?")){
            return url;
        }
        if (url.contains("thirdPlatform")){
            return url;
        }
        ISDKFunction instance = ThirdPartySDKImpl.getInstance();
        String urlParam = instance.getUrlParam();
        if (TextUtils.isEmpty(urlParam)) {
            return url;
        }
        return url + urlParam;
    }
    //返回是否使用SDK
    public static Boolean isUseThird() {
        return isUseThird;
    }

    /**
     * 设置是否使用SDK
     * @param useThird
     */
    public static void setIsUseThird(boolean useThird) {
        Log.i("AppMarket-Log", "setIsUseThird: 是否使用三方登录："+useThird);
        isUseThird = useThird;
    }
    /**
     * 设置渠道码并更新登录地址
     */
    public static void setSDKStatus(int type) {
        // Unknown codes map to YW, so status is non-null after this call; for example, 2 gives YYB
        // and 1 gives YW.
        status = StatueType.select(type);
        String urlParam = ThirdPartySDKImpl.getInstance().getUrlParam();
        // The SDK's own parameter wins, and the enum's parameter is used only when that one is
        // empty.
        if (TextUtils.isEmpty(urlParam)) {
            urlParam = status.getUrlParam();
        }

        // Example: with YYB and an empty SDK parameter, URL_LOGIN becomes the host name +
        // "h5sdk/client/login" if the connection returns that suffix, + "?yybframe=found".
        COMMON_URL.URL_LOGIN = COMMON_URL.getHostName()
                + COMMON_URL.CONNECTION.loginDefaultSuffix()
                + urlParam;
    }

    /**
     * Returns null until setSDKStatus has run.
     */
    public static StatueType getStatus() {
        return status;
    }
    /**
     * 默认SDK实现
     */
    public static class DefaultISDKFunction extends AbstractSDKFunction {
        /**
         * Every method is a no-op: getAPPID returns null, exit returns false, and no callback is
         * ever invoked.
         */
        @Override
        public void init(Application application) {
        }

        @Override
        public void init(Activity activity) {

        }

        @Override
        public String getAPPID() {
            return null;
        }

        @Override
        public void login(Activity activity, ICallback loginCallback) {

        }

        @Override
        public void pay(Activity activity, String data, ICallback callback) {

        }

        @Override
        public boolean exit(Activity activity, ICallback callback) {
            return false;
        }
    }
    /**
     * Returns false before setSDKStatus, because the null status never equals YYB.
     */
    public static boolean isYYB(){
        return (isUseThird()
                && ThirdPartySDKImpl.getStatus() == StatueType.YYB);
    }
    /**
     * Codes are not contiguous (1, 15 and 20 are absent), and some channels share a parameter, for
     * example VIVO and VIVO4_5. An empty parameter adds no query suffix.
     */
    public enum StatueType {
        YW(0, ""),
        YYB(2, "?yybframe=found"),
        HuaWei(3, "?huaweiframe=found"),
        XiaoMi(4, "?huaweiframe=miui"),
        OPPO(5, "?huaweiframe=oppo"),
        VIVO(6, "?huaweiframe=vivo"),
        UC(7, ""),
        MeiZui(8, "?huaweiframe=meizu"),
        KuPai(9, "?huaweiframe=coolpad"),
        JingLi(10, "?huaweiframe=jinli"),
        Lenovo(11, "?huaweiframe=lianxiang"),
        ThreeSixZero(12, "?huaweiframe=360"),
        BaiDu(13, "?huaweiframe=baidu"),
        WeCat_Applet(14, ""),
        TouTiaoGame(16, ""),
        VIVO_Game(17, ""),
        OPPOGame(18, ""),
        QQGame(19, ""),
        NineGame(21, "?huaweiframe=jiuyou"),
        VIVO4_5(22, "?huaweiframe=vivo"),
        HUAWEI4_0(23, "?huaweiframe=huawei"),
        Samsung(24, "?huaweiframe=sanxing"),
        DouYu(25, "?huaweiframe=douyu"),
        FTNN(26, "?huaweiframe=4399"),
        SOGOU(27, "?huaweiframe=sogou"),
        TreeAnt(28, "?huaweiframe=treeAnt"),
        YunYou(29, "?huaweiframe=yunyou"),
        BugBug(30, "?huaweiframe=bugBug"),
        SmallSeven(31, "?huaweiframe=SmallSeven"),
        QTT(32, "?huaweiframe=qtt"),
        HJY(33, "?huaweiframe=hjy");

        private final int code;
        private final String urlParam;

        StatueType(int code,String urlParam) {
            this.code = code;
            this.urlParam = urlParam;
        }

        public String getUrlParam() {
            return urlParam;
        }

        /**
         * Linear scan in declaration order, so a repeated code would resolve to the first constant
         * carrying it.
         */
        public static StatueType select(int status) {
            for (StatueType ty : StatueType.values()) {
                if (ty.code == status) {
                    Log.i(TAG, "select: 指定渠道 "+ ty);
                    return ty;
                }
            }
            Log.i(TAG, "select: 未找到指定渠道 "+status);
            return StatueType.YW;
        }
    }
}
