/*
 * Sets up the union SDK once per process and then serves device, app and channel data from the
 * same singleton. On the first `init` call it records the activity, prepares `SdkInfo`,
 * `DeviceInfo` and the local database, and passes device ids to the CPS plugin. It also decides
 * whether a third-party SDK is used. It then posts a signed request whose response rewrites the
 * shared `COMMON_URL` endpoints. Other requests fetch the exit notice and its image, and report
 * role data with a device payload. The static `context`, `sdkInfo` and `deviceInfo` are assigned
 * only inside `init`, so getters and `updateRoleInfo` that read them rely on `init` having run
 * first.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.hutool.core.map.MapUtil;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdk.unionsdk.BuildConfig;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.Cryptography;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.database.DBOpenHelper;
import com.brivovex.sdk.union.iapi.ISDKManager;
import com.brivovex.sdk.union.iapi.IUnionSDK;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.ui.BulletinFragment;
import com.brivovex.sdk.union.util.ChannelUtils;
import com.brivovex.sdk.union.util.CrashHandler;
import com.brivovex.sdk.union.util.GlobalParams;
import com.brivovex.sdk.union.util.GsonUtil;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.NetUtils;
import com.brivovex.sdk.union.util.Time;
import com.brivovex.sdk.union.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One eagerly built instance serves both the `ISDKManager` and `IUnionSDK` interfaces; the private
 * constructor keeps `ourInstance` the only one.
 */
public class SDKManager implements ISDKManager, IUnionSDK {


    /**
     * Filled either by `setContext` or lazily from the init activity's `Application` in
     * `getChannelId`; once non-null, neither path replaces it.
     */
    private Application appContext;

    /**
     * Defaults to true and is only read and written through its getter and setter; nothing in this
     * class branches on it.
     */
    private boolean isShowFolat = true;
    /**
     * Caches the resolved channel id, so `getChannelId` runs its lookup chain only while this is
     * still empty.
     */
    private String market;

    /**
     * Created when the class loads, so `getInstance` needs no lazy check or locking.
     */
    private static SDKManager ourInstance = new SDKManager();

    public static SDKManager getInstance() {
        return ourInstance;
    }

    public static boolean isDebugEnble(Context context) {
        return SdkInfo.isDebugEnable(context);
    }

    private SDKManager() {

    }

    /**
     * A non-null value here is what marks the SDK as initialised; later `init` calls with any
     * activity skip all setup.
     */
    private static Activity context;
    private static SdkInfo sdkInfo;
    private static DeviceInfo deviceInfo;
    private static String TAG = "NORTERIA";

    @Override
    public void init(final Activity context, final ICallback callback) {
        if (SDKManager.context == null) {
            Log.i("union sdk init");
            Log.i("version: " + getSdkVersion());
            SDKManager.context = context;
            NetUtils.log(context, "SDKManager.context = " + SDKManager.context.toString());
            // `SdkInfo` must be initialised before `getYsdkStatus`, `getAppKey` and `getJhSign`
            // read from it below.
            SdkInfo.getInstance().initSdk(context);
            sdkInfo = SdkInfo.getInstance();
            deviceInfo = DeviceInfo.getInstance(context);
            // `getWritableDatabase` forces the database to be created or upgraded now, rather than
            // on its first query.
            DBOpenHelper db = new DBOpenHelper(context);
            db.getWritableDatabase();

            NetUtils.log(context, "CpsSDKPlugin.getCpsSDK().initOaid begin");
            // When the CPS plugin asks for device ids, the request is forwarded to
            // `DeviceInfo.getDeviceId`. Its imei, final flag, oaid and androidId are handed back
            // unchanged.
            CpsSDKPlugin.getCpsSDK().initOaid(context, new CPSSDKInterface.CPSCallbackListener<CPSSDKInterface.DeviceIdCallBack>() {
                @Override
                public void oaid(final CPSSDKInterface.DeviceIdCallBack stringOaidCallback) {
                    deviceInfo.getDeviceId(new DeviceInfo.DeviceIdGetListener() {
                        @Override
                        public void result(String imei, boolean isFinal, String oaid, String androidId) {
                            stringOaidCallback.oaid(imei, isFinal, oaid, androidId);
                        }
                    });
                }
            });
            CpsSDKPlugin.getCpsSDK().initAct(context);

            // Both values are pushed into `ThirdPartySDKImpl` before the third-party branch below
            // reads `isYYB` or the use flag.
            int isYsdk = SdkInfo.getInstance().getYsdkStatus(context);
            // The result is the stored preference (or its default), not the server's answer. That
            // answer only updates the preference for a later call.
            final boolean isThirdSdk = getSdkStatus(context);

            ThirdPartySDKImpl.setIsUseThird(isThirdSdk);
            ThirdPartySDKImpl.setSDKStatus(isYsdk);

            // No user is known yet, so the exit notice is requested with an empty user id.
            getExitNotice(context, "");

            // On the YYB path, `onCreate` and `handleIntent` use `CUSDK`'s init activity and its
            // intent. Any other third-party SDK gets `gameInit` with the current activity.
            if (isThirdSdk) {//是否有第三方SDK
                //YYB渠道初始化
                if (ThirdPartySDKImpl.isYYB()) {
                    ThirdPartySDKImpl.getInstance().onCreate(CUSDK.getInstance().getInitContext());
                    ThirdPartySDKImpl.getInstance().handleIntent(CUSDK.getInstance().getInitContext().getIntent());
                } else {
                    ThirdPartySDKImpl.getInstance().gameInit(context);
                }
            }
            String appkey = getAppKey();
            String appSecret = SdkInfo.getInstance().getJhSign();
            String time = Time.unixTime();
            String sdk_version = getSdkVersion();

            // The signature is the MD5 of secret, appkey, sdk_version and time concatenated in
            // that order. The same appkey, sdk_version and time values are posted next to it, so
            // they must not be recomputed between signing and sending.
            String sign = Cryptography.md5(appSecret + appkey + sdk_version + time);
            android.util.Log.i(TAG, "init: sign" + sign + "-----time:" + time);

            // These toasts and the log only report which environment the interface URL points at.
            // They test substrings in order, so only the first match shows.
            if (COMMON_URL.URL_INTERFACE.contains("api-preview")) {
                Toast.makeText(context, "现在使用的是预发接口", Toast.LENGTH_LONG).show();

            } else if (COMMON_URL.URL_INTERFACE.contains("192.168.")) {
                Toast.makeText(context, "现在使用的是测试接口", Toast.LENGTH_LONG).show();

            } else if (COMMON_URL.URL_INTERFACE.contains("h5.channel-three.example")) {
                android.util.Log.e("渠道3：", "当前使用的是渠道3主机域名---->:" + COMMON_URL.URL_INTERFACE);

            }
            android.util.Log.i(TAG, "域名: " + COMMON_URL.URL_INTERFACE);

            PostFormBuilder postFormBuilder = OkHttpUtils.post()
                    .url(COMMON_URL.URL_INTERFACE)
                    .addParams("jh_app_id", appkey)
                    .addParams("sdk_version", sdk_version)
                    .addParams("time_stamp", time)
                    .addParams("is_native","1")
                    .addParams("sign", sign);


            // A `LOGIN_TYPE` meta-data value of "1" adds `is_wanxin`, and a "hostgroup2" interface
            // URL adds `is_wanxin_temp`; both flags can be sent together.
            String login_type = Util.getMetaData(context, "LOGIN_TYPE");
            if ("1".equals(login_type)) {
                postFormBuilder.addParams("is_wanxin", "1");
            }
            if (COMMON_URL.URL_INTERFACE.contains("hostgroup2")) {
                postFormBuilder.addParams("is_wanxin_temp", "1");
            }
            android.util.Log.e(TAG, "init: add params " + "is_wanxin_temp");

            postFormBuilder.build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            android.util.Log.e(TAG, "onError: " + e.toString());
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFinished(64, new JSONObject());
                                //请求失败也开启获取公告接口
                                BulletinFragment.getBulletinUrl(context);
                            }
                        }

                        @Override
                        public void onResponse(String s, int id) {
                            android.util.Log.e(TAG, "onResponse: " + s);
                            try {
                                // 获取数据
                                JSONObject object = new JSONObject(s);
                                // `getInt` throws if "ret" is missing, which jumps past every URL
                                // update but still reaches the callback at the end.
                                int ret = object.getInt("ret");
                                if (ret == 1) {
                                    // Each `getString` throws when its key is absent, so a single
                                    // missing URL leaves all six `COMMON_URL` fields untouched.
                                    JSONObject content = object.getJSONObject("content");
                                    String gift_url = content.getString("gift_url");
                                    String login_url = content.getString("login_url");
                                    String new_game_url = content.getString("new_game_url");
                                    String payment_url = content.getString("payment_url");
                                    String personal_url = content.getString("personal_url");
                                    String customer_url = content.getString("customer_url");

                                    if (!COMMON_URL.CONNECTION.isOnline()) {
                                        if (BuildConfig.PAY_URL != null) {
                                            COMMON_URL.URL_PAY = BuildConfig.PAY_URL;
                                        }
                                        if (BuildConfig.LOGIN_URL != null) {
                                            COMMON_URL.URL_LOGIN = BuildConfig.LOGIN_URL;
                                        }
                                    }

                                    // From here the login URL is overridden in order: first the
                                    // server value, then a non-empty `DemoUrl` preference, then
                                    // `checkLoginUrl` when a third-party SDK is used. Example:
                                    // server gives A and `DemoUrl` holds B, so `checkLoginUrl`
                                    // receives B.
                                    COMMON_URL.URL_LOGIN = login_url;
                                    COMMON_URL.URL_PAY = payment_url;

                                    COMMON_URL.URL_GIFT = gift_url;
                                    COMMON_URL.URL_NEWGAME = new_game_url;
                                    COMMON_URL.URL_USER_CNTER = personal_url;
                                    COMMON_URL.URL_CUSTOMER = customer_url;

                                    // The "DemoUrlConfig" preference is read only here; an empty
                                    // or missing "DemoUrl" keeps the server login URL.
                                    SharedPreferences sharedPreferences = context.getSharedPreferences("DemoUrlConfig", Context.MODE_PRIVATE);
                                    String DemoUrl = sharedPreferences.getString("DemoUrl", "");
                                    if (!TextUtils.isEmpty(DemoUrl)) {
                                        COMMON_URL.URL_LOGIN = DemoUrl;
                                    }

                                    if (ThirdPartySDKImpl.isUseThird()) {
                                        try {
                                            // If `checkLoginUrl` throws, the login URL keeps its
                                            // value from the previous step.
                                            COMMON_URL.URL_LOGIN = ThirdPartySDKImpl.checkLoginUrl(COMMON_URL.URL_LOGIN);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    android.util.Log.d("登录链接:", COMMON_URL.URL_LOGIN);
                                    android.util.Log.d("支付链接:", COMMON_URL.URL_PAY);
                                    android.util.Log.d("登录链接AK:", appkey);

                                    // Any non-empty login URL without "hostgroup3" shows a dialog
                                    // listing the current login and payment URLs. It needs a live
                                    // activity, since the builder uses the init activity.
                                    if (!TextUtils.isEmpty(COMMON_URL.URL_LOGIN)) {
                                        if (!COMMON_URL.URL_LOGIN.contains("hostgroup3")) {
                                            AlertDialog.Builder customDialog = new AlertDialog.Builder(context);
                                            customDialog.setTitle("域名提示!!!");
                                            customDialog.setMessage("当前登录链接:" + COMMON_URL.URL_LOGIN + "\n" + "当前支付域名：" + COMMON_URL.URL_PAY);
                                            customDialog.setPositiveButton("朕已阅！", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            customDialog.show();
                                        }
                                    }

                                    // The login URL is tested by prefix. On a match, the warning
                                    // dialog is posted to the main looper's handler rather than
                                    // shown directly.
                                    if (COMMON_URL.URL_LOGIN.startsWith("http://172.16") || COMMON_URL.URL_LOGIN.startsWith("http://h5.prerelease")
                                            || COMMON_URL.URL_LOGIN.startsWith("http://h5.qd3-prerelease")) {
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showTipsDialog(context);
                                            }
                                        });
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Placed after the try/catch so that it runs for a good response, for
                            // `ret` other than 1, and for malformed JSON alike.
                            if (callback != null) {
                                callback.onFinished(64, new JSONObject());
                                //开启获取公告接口
                                BulletinFragment.getBulletinUrl(context);
                            }

                        }
                    });
        } else {
            Log.d("SDKManager ：", "SDKManager init 不重复初始化");
        }
    }


    /**
     * The label is chosen by the first prefix that matches the login URL; the 172.16 label is the
     * default when neither prerelease prefix matches.
     */
    private void showTipsDialog(Activity context) {
        String netEnvironment = "  (前端测试环境 172.16)";
        if (COMMON_URL.URL_LOGIN.startsWith("http://h5.prerelease")) {
            netEnvironment = "  (预发环境:h5.prerelease)";
        } else if (COMMON_URL.URL_LOGIN.startsWith("http://h5.qd3-prerelease.example")) {
            netEnvironment = "  (QD3预发环境:h5.qd3-prerelease)";
        }
        AlertDialog.Builder customDialog = new AlertDialog.Builder(context);
        customDialog.setTitle("警告!!!");
        customDialog.setMessage("当前非正式环境!!!" + netEnvironment);
        customDialog.setPositiveButton("朕已阅！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        customDialog.show();
    }


    /**
     * Assigned in `getExitNotice`. `getSdkStatus` declares its own local `BasePreference` named
     * `sp`, which hides this field there.
     */
    private SharedPreferences sp;

    /**
     * The default is true when `getYsdkStatus` is not 1. Example: status 1 with nothing stored
     * gives false, and status 0 gives true. The value is returned before the GET below answers,
     * and the response only rewrites "third_sdk_status" and "screen_bangs" for later reads.
     */
    public boolean getSdkStatus(final Context context) {
        BasePreference sp = new BasePreference(context);
        int isYWChannel = SdkInfo.getInstance().getYsdkStatus(context);
        boolean thirdSdkStatus = sp.getBoolean("third_sdk_status", 1 != isYWChannel);
        String appKey = getAppKey(context);

        // The app key is appended as a path segment of the status URL, not sent as a parameter.
        OkHttpUtils.get().url(COMMON_URL.THIRD_SDK_STATUS + "/" + appKey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int ret = obj.getInt("ret");
                            if (ret == 1) {
                                JSONObject content = obj.getJSONObject("content");
                                String os = content.getString("os");
                                // Responses for any other os, or with `ret` other than 1, change
                                // no preference.
                                if ("android".equals(os)) {
                                    // With `use_ysdk_day_status`, only the first such response is
                                    // applied, because "is_ysdk_day_status" is switched to false
                                    // right after. Without it, `ysdk_status` is applied on every
                                    // response, where 0 means true and anything else false.
                                    if (content.optBoolean("use_ysdk_day_status")) {
                                        boolean is_ysdk_day_status = sp.getBoolean("is_ysdk_day_status", true);
                                        if (is_ysdk_day_status) {
                                            int ysdk_day_status = content.optInt("ysdk_day_status");
                                            sp.setBoolean("is_ysdk_day_status", false);
                                            sp.setBoolean("third_sdk_status", ysdk_day_status == 0 ? true : false);
                                        }
                                    } else {
                                        int ysdk_status = content.getInt("ysdk_status");
                                        sp.setBoolean("third_sdk_status", ysdk_status == 0 ? true : false);
                                    }
                                    // `optInt` stores 0 when `screen_bangs` is absent.
                                    int screen_bangs = content.optInt("screen_bangs");
                                    sp.setInt("screen_bangs", screen_bangs);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


        return thirdSdkStatus;
    }

    /**
     * `optString` stores empty strings for missing fields. The three values go to the
     * "NorteriaConfig" preferences and then the image is downloaded. The editor is created before
     * the request and is used only inside the callback.
     */
    public void getExitNotice(Context context, String userId) {
        sp = context.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();


        OkHttpUtils.post()
                .url(COMMON_URL.EXIT_NOTICE)
                .addParams("appkey", getAppKey())
                .addParams("user_id", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int ret = obj.getInt("ret");
                            if (ret == 1) {
                                JSONObject content = obj.getJSONObject("content");
                                editor.putString("exit_account", content.optString("exit_account"));
                                editor.putString("exit_explain", content.optString("exit_explain"));
                                editor.putString("exit_image", content.optString("exit_image"));
                                editor.apply();
                                // Without an image URL there is nothing to download.
                                if (!TextUtils.isEmpty(content.optString("exit_image"))) {
                                    getExitImage(content.optString("exit_image"), context);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Network errors are only printed, so a failed download leaves any image saved earlier in
     * place.
     */
    private void getExitImage(String URL, final Context context) {

        OkHttpUtils.get().url(URL).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                saveImg(bitmap, context);
            }
        });

    }

    /**
     * Writes under the app files directory at exitImage/exitImage.png, replacing the previous file
     * each time. It returns that absolute path, or null if any step throws; `getExitImage` ignores
     * the return value.
     */
    private String saveImg(Bitmap bitmap, Context context) {
        try {
            String sdcardPath = context.getFilesDir().getAbsolutePath();//本机目录
            String fileDir = sdcardPath + "/exitImage/";
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String fileName = "exitImage.png";
            File mFile = new File(fileDir + fileName);//保存图片的文件
            FileOutputStream outx = new FileOutputStream(mFile);//定义输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outx);//按照定义格式压缩源bitmap然后放入io流中
            outx.close();
            return mFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAppKey() {
        return SdkInfo.getInstance().getAppKey();
    }

    public String getAppKey(Context context) {
        return SdkInfo.getInstance().getAppKey(context);
    }

    @Override
    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign();
    }

    @Override
    public String getChannelId() {

        try {
            Log.e("SDKManager>>1 : " + market + " ");

            if (appContext == null) {
                appContext = context.getApplication();
            }

            // A failure in `Utils.getChannelId` is swallowed here, so the chain still falls
            // through to `ChannelUtils`.
            try {
                if (TextUtils.isEmpty(market)) {
                    market = Utils.getChannelId(appContext, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("多渠道打包获取渠道号异常>>1 : " + market);
            }

            if (TextUtils.isEmpty(market)) {
                market = ChannelUtils.getChannel(appContext, "");
                Log.e("SDKManager>>2 : " + market);
            }

            if (TextUtils.isEmpty(market)) {
                market = "debug";
            }

            Log.e("SDKManager>>3 : " + market);
            return market;

        } catch (Exception e) {
            e.printStackTrace();
            android.util.Log.e("NoGet: ", e.toString());
            CrashHandler.getInstance().saveErrorInfo("ChannelId get Exception", e);
            return "NoGet";
        }
    }

    public int getToutiaoAid() {
        return SdkInfo.getInstance().getToutiaoAid();
    }

    public String getToutiaoName() {
        return SdkInfo.getInstance().getToutiaoName();
    }

    /**
     * Fetches `DeviceInfo` through `getInstance` with the init activity rather than using the
     * cached `deviceInfo` field.
     */
    public String getDeviceId() {
        return DeviceInfo.getInstance(context).getDeviceUUID();
    }

    public String getAndroidId() {
        return deviceInfo.getAndroidId();
    }

    public String getIMEI() {
        // Before `init` has run, this returns the literal text "null deviceInfo" instead of an
        // IMEI.
        if (deviceInfo == null) {
            return ("null deviceInfo");
        }
        return deviceInfo.getIMEI();
    }

    public String getApkPackageName() {
        return ApkInfo.getApkPackageName(context);
    }

    public String getApkVersion() {
        return ApkInfo.getApkVersion(context);
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }

    public String getIpAddress() {
        return deviceInfo.getIpAddress();
    }

    public String getMACAddress() {
        return DeviceInfo.getMACAddress();
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public String getAndroidSDKLevel() {
        // Concatenating with an empty string turns the SDK int into its decimal text.
        return "" + AndroidOSInfo.getAndroidSDKInt();
    }

    /**
     * This version is logged at init, posted with the init request and included in its signature.
     */
    private static final String SDK_VERSION = "3.8.5";

    public String getSdkVersion() {
        return SDK_VERSION;
    }


    /**
     * Missing role fields are sent as "0", and the level is read from the "level" key but sent as
     * `role_level`. The callback receives 0 when `ret` is 1, 1 for any other `ret`, and 17 with a
     * "msg" field on network or parse failure. If building the request throws, for example when
     * there is no user info yet, the exception is only printed and the callback is never called.
     */
    public void updateRoleInfo(HashMap<String, String> roleMap, final ICallback iCallback) {
        try {

            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            android.util.Log.e("SDKManager logModel ：", "updateRoleInfo:uid= " + userInfo.getUid() + "-roleMap= " + roleMap.toString());
            Map<String, String> map = makeExtraDataBody();
            OkHttpUtils.post()
                    .url(COMMON_URL.ROLE_UPDATE)
                    .addParams("user_id",  userInfo.getUid())
                    .addParams("appkey", getAppKey())
                    .addParams("server_id",  String.valueOf(roleMap.get("server_id") == null ? "0" : roleMap.get("server_id")))
                    .addParams("server_name", String.valueOf(roleMap.get("server_name") == null ? "0" : roleMap.get("server_name")))
                    .addParams("role_id",   String.valueOf(roleMap.get("role_id") == null ? "0" : roleMap.get("role_id")))
                    .addParams("role_name", String.valueOf(roleMap.get("role_name") == null ? "0" : roleMap.get("role_name")))
                    .addParams("role_level", String.valueOf(roleMap.get("level") == null ? "0" : roleMap.get("level")))
                    .addParams("guild", String.valueOf(roleMap.get("guild") == null ? "0" : roleMap.get("guild")))
                    .addParams("money", String.valueOf(roleMap.get("money") == null ? "0" : roleMap.get("money")))
                    .addParams("access_token", userInfo.getAccessToken())
                    .addParams("device_id", deviceInfo.getIMEI())
                    .addParams("device_id_second", AndroidOSInfo.getAndroidId(context))
                    .addParams("device_type", AndroidOSInfo.getSystemModel())
                    .addParams("network", IntenetUtil.getNetwork(context))
                    .addParams("device_time", String.valueOf(System.currentTimeMillis()))
                    .addParams("game_version", ApkInfo.getApkVersion(context))
                    .addParams("extra_data", GsonUtil.toJson(map))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("msg", e.getMessage());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if (iCallback != null) {
                                iCallback.onFinished(17, jsonObject);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            try {

                                android.util.Log.e("SDKManager ：", "调用updateRoleInfo上报角色信息返回结果" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                int ret = jsonObject.optInt("ret");
                                if (ret == 1) {
                                    if (iCallback != null) {
                                        iCallback.onFinished(0, jsonObject);
                                    }
                                } else {
                                    if (iCallback != null) {
                                        iCallback.onFinished(1, jsonObject);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("msg", e.getMessage());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                                if (iCallback != null) {
                                    iCallback.onFinished(17, jsonObject);
                                }
                            }
                        }
                    });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Collects device, app and channel fields into the JSON sent as `extra_data`. `device_time`
     * and `time` read the clock separately, so they can differ by a millisecond. `getChannelId`
     * may run its first channel lookup here.
     */
    private Map<String, String> makeExtraDataBody() {

        String androidId = SDKManager.getInstance().getAndroidId();
        DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        return MapUtil.<String, String>builder().put("device_id", deviceInfo.getIMEI())
                .put("device_id_second", AndroidOSInfo.getAndroidId(context))
                .put("device_type", AndroidOSInfo.getSystemModel())
                .put("network", IntenetUtil.getNetwork(context))
                .put("op", AndroidOSInfo.getOperator(context))
                .put("os", "android")
                .put("os_version", AndroidOSInfo.getAndroidVersion())
                .put("device_time", String.valueOf(System.currentTimeMillis()))
                .put("time", String.valueOf(System.currentTimeMillis()))
                .put("app_id", SDKManager.getInstance().getAppKey())
                .put("game_version", ApkInfo.getApkVersion(context))
                .put("sdk_version", SDKManager.getInstance().getSdkVersion())
                .put("android_uuid", GlobalParams.getLocalUUID(context))
                .put("oaid", deviceInfo.getOAID())
                .put("imei", deviceInfo.getIMEIDefaultNull())
                .put("jh_channel", SDKManager.getInstance().getChannelId())
                .put("android_id", TextUtils.isEmpty(androidId)?"":androidId)
                .put("appkey", SDKManager.getInstance().getAppKey())
                .put("ip_addr", IntenetUtil.getLocalIpAddress())
                .build();
    }

    /**
     * Only the first `Application` passed in is kept; later calls are ignored.
     */
    public void setContext(Application context) {
        if (appContext == null) {
            appContext = context;
        }
    }

    public boolean isShowFolat() {
        return isShowFolat;
    }

    public void setShowFolat(boolean showFolat) {
        isShowFolat = showFolat;
    }

    private static String TIME = "time";
    private static String APP_ID = "app_id";
    private static String REYUN_SIGN = "sign";

    /**
     * Returns whatever was last set, or an empty string if nothing was set.
     */
    public String getUpdate_gift_url() {
        return update_gift_url;
    }

    public void setUpdate_gift_url(String update_gift_url) {
            this.update_gift_url = update_gift_url;
    }
    private String update_gift_url = "";
}
