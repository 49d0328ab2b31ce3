/*
 * Reports a one-time activation for the current app key to a backend, runs a separate report query
 * whose answer goes to a callback, and writes structured or plain debug logs. upInitInfo may ask
 * for READ_PHONE_STATE on devices below Android 10, and every outcome of that request leads to
 * upActive. upActive gathers device and app fields, stops early if a SharedPreferences flag says
 * activation already succeeded, and posts the fields. The flag is set only when the reply's code
 * is 0. Failures go through upActiveAgain, which re-runs upInitInfo after 2 seconds and uses the
 * static counter times to cap the retries at ten per process.
 */
package com.brivovex.sdk.union.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.norteria.core.SDKCommonCallback;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.permission.PermissionCallBack;
import com.norteria.sdkpubliclib.permission.PermissionManager;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.SdkInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {

    public static final String TAG = "yw-netUtils-log";
    /**
     * Made once per class load, so every log entry from one process shares the same id; the
     * 36-character UUID text loses its four dashes and becomes 32 characters.
     */
    private static final String APP_UUID = UUID.randomUUID().toString().replaceAll("-", "");

    /**
     * 上报初始化信息和激活信息
     */
    public static void upInitInfo(final Activity activity) {
        log(activity, "upInitInfo begin");
        // When the permission is already granted, the request is skipped and upActive runs
        // directly.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            log(activity, "checkSelfPermission 没有权限");
            // Only below API 29 is the permission requested at runtime; from 29 on, upActive uses
            // the OAID whatever the permission state, so asking would change nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                log(activity, "Build.VERSION.SDK_INT < 29 去请求权限");
                try {
                    // All three outcomes call upActive, so the report goes out whether or not the
                    // permission is granted; only the source of the device id differs.
                    PermissionManager.getInstance().requestPermissions(activity, Manifest.permission.READ_PHONE_STATE, new PermissionCallBack() {
                        @Override
                        public void accept(String permission) {
                            log(activity, "给予权限");
                            upActive(activity);
                        }

                        @Override
                        public void reject(String permission) {
                            log(activity, "拒绝权限");
                            upActive(activity);
                        }

                        @Override
                        public void alwaysReject(String permission) {
                            log(activity, "总是拒绝");
                            upActive(activity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    log(activity, "Build.VERSION.SDK_INT < 29 请求权限异常", e);
                    // A failed request still continues to upActive, so the upload path is never
                    // blocked by the permission step.
                    upActive(activity);
                }
            } else {
                log(activity, "Build.VERSION.SDK_INT >= 29");
                upActive(activity);
            }
        } else {
            log(activity, "拥有权限，直接请求");
            upActive(activity);
        }
    }

    public static void upActive(final Activity activity) {
        log(activity, "upActive init");

        String deviceId;
        // Device id choice: below API 29 with the permission, the IMEI is used, falling back to
        // the OAID when it is empty or "unknown"; below 29 without it, and on 29 or later, the
        // OAID is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deviceId = DeviceInfo.getInstance(activity).getOAID();
            } else {
                deviceId = DeviceInfo.getInstance(activity).getIMEI();
                if (TextUtils.isEmpty(deviceId) || "unknown".equals(deviceId)) {
                    deviceId = DeviceInfo.getInstance(activity).getOAID();
                }
            }

        } else {
            // Android 10 的时候不能使用设备标识符，所以只能取匿名的OAID
            deviceId = DeviceInfo.getInstance(activity).getOAID();
        }

        log(activity, String.format("deviceId=%s", deviceId));

        SdkInfo.getInstance().initSdk(activity);

        final String appkey = SDKManager.getInstance().getAppKey();
        // The flag key embeds the app key, so each app key is tracked on its own; an app key "abc"
        // gives "is_upload_init_abc", and a null key gives "is_upload_init_null" through string
        // concatenation.
        final SharedPreferences sp = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);// MODE_PRIVATE：私有数据,只能被应用本身访问
        final SharedPreferences.Editor editor = sp.edit();

        boolean isAlreadyUpload = sp.getBoolean("is_upload_init_" + appkey, false);// 判断之前是否保留数据
        Log.d(TAG, "SDK激活是否已上报 :" + isAlreadyUpload);

        log(activity, String.format("isAlreadyUpload=%s", isAlreadyUpload));

        // A set flag means an earlier request got code 0, so the method returns before collecting
        // fields or sending anything; this also ends any pending retry chain at its next run.
        if (isAlreadyUpload) {
            log(activity, "isAlreadyUpload return");
            //已经激活过
            Log.d(TAG, "SDK激活上报>> :非首次激活");

            log(activity, "isAlreadyUpload return");

            return;

        }

        String bundleid;
        // Each field below is read in its own try block, so one failing lookup only blanks that
        // field instead of aborting the whole report.
        try {
            bundleid = activity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            bundleid = "";

            log(activity, String.format("throw bundleid=%s", bundleid), e);
        }

        String op;
        try {
            op = AndroidOSInfo.getOperator(activity);
        } catch (Exception e) {
            e.printStackTrace();
            op = "";

            log(activity, String.format("throw op=%s", op), e);
        }

        String uuid;
        try {
            uuid = DeviceInfo.getInstance(activity).getDeviceUUID();

        } catch (Exception e) {
            e.printStackTrace();
            uuid = "";

            log(activity, String.format("throw uuid=%s", uuid), e);
        }

        String devicetype;
        try {
            devicetype = AndroidOSInfo.getSystemModel();
        } catch (Exception e) {
            e.printStackTrace();
            devicetype = "";

            log(activity, String.format("throw devicetype=%s", devicetype), e);
        }

        String channel;
        try {
            channel = SDKManager.getInstance().getChannelId();
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other fields, which fall back to an empty string, the channel falls back
            // to "debug".
            channel = "debug";

            log(activity, String.format("throw channel=%s", channel), e);
        }

        String inip;
        try {
            inip = IntenetUtil.getLocalIpAddress();
        } catch (Exception e) {
            e.printStackTrace();
            inip = "";

            log(activity, String.format("throw inip=%s", inip), e);
        }

        String istablet;
        try {
            istablet = String.valueOf(AndroidOSInfo.isPad(activity));
        } catch (Exception e) {
            e.printStackTrace();
            istablet = "";

            log(activity, String.format("throw istablet=%s", istablet), e);
        }

        String network;
        try {
            network = IntenetUtil.getNetwork(activity);
        } catch (Exception e) {
            e.printStackTrace();
            network = "";

            log(activity, String.format("throw network=%s", network), e);
        }

        String osversion;
        try {
            osversion = AndroidOSInfo.getAndroidVersion();
        } catch (Exception e) {
            e.printStackTrace();
            osversion = "";

            log(activity, String.format("throw osversion=%s", osversion), e);
        }

        // The wifiname parameter is always sent as "default"; no lookup is made.
        String wifiId = "default";
        log(activity, String.format("throw wifiId=%s", wifiId));

        String android_id;
        try {
            android_id = DeviceInfo.getInstance(activity).getAndroidId();
        } catch (Exception e) {
            e.printStackTrace();
            android_id = "";

            log(activity, String.format("throw androidId=%s", android_id), e);
        }

        // The local UUID is added to the request as is, without the empty-string guard the other
        // fields get.
        String localUUID = GlobalParams.getLocalUUID(activity);

        log(activity, "激活：开始请求");

        // This IMEI is read separately from the one used for deviceId; null (no IMEI) is sent as
        // "" like most other fields.
        String imei = DeviceInfo.getInstance(activity).getIMEIDefaultNull();
        Log.i(TAG, "upActive: imei=" + imei);
        final StringCallback callBack = new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {

                log(activity, "请求异常{onError(Call call, Exception e, int i)}", e);

                upActiveAgain(activity);
            }

            @Override
            public void onResponse(String data, int id) {
                log(activity, "请求成功: " + data);

                try {
                    JSONObject jso = new JSONObject(data);
                    int code = jso.optInt("code");

                    // optInt returns 0 when "code" is missing, so a JSON body without a code field
                    // is also treated as success.
                    if (code == 0) {
                        Log.d("手游激活上报>> :", "SUCC: ");
                        // The flag write is posted to the main looper; the editor and app key were
                        // captured when this upActive call began, and apply saves in the
                        // background.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                log(activity, "激活：设置成功");
                                editor.putBoolean("is_upload_init_" + appkey, true);
                                editor.apply();
                            }
                        });
                    } else {
                        // Any nonzero code counts as a failed activation and goes into the retry
                        // cycle.
                        upActiveAgain(activity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    // A body that is not valid JSON is retried like a failure instead of being
                    // dropped.
                    log(activity, "json解析异常(重新上上报)", e);

                    upActiveAgain(activity);
                }
            }
        };

        // Empty or null values are turned into "" for most fields, and several values are sent
        // under two names: appid and appkey, channelid and jh_channel, androidid and android_id.
        // idfv and mac are fixed to "NULL", and the OAID is fetched again here instead of reusing
        // deviceId.
        RequestCall call = OkHttpUtils.post().url(COMMON_URL.UPDATE_INIT)
                .addParams("what", "attribute")
                .addParams("appid", TextUtils.isEmpty(appkey) ? "" : appkey)
                .addParams("device_id", TextUtils.isEmpty(deviceId) ? "" : deviceId)
                .addParams("bundleid", TextUtils.isEmpty(bundleid) ? "" : bundleid)
                .addParams("channelid", TextUtils.isEmpty(channel) ? "" : channel)
                .addParams("uuid", TextUtils.isEmpty(uuid) ? "" : uuid)
                .addParams("devicetype", TextUtils.isEmpty(devicetype) ? "" : devicetype)
                .addParams("inip", TextUtils.isEmpty(inip) ? "" : inip)
                .addParams("istablet", TextUtils.isEmpty(istablet) ? "" : istablet)
                .addParams("network", TextUtils.isEmpty(network) ? "" : network)
                .addParams("op", TextUtils.isEmpty(op) ? "" : op)
                .addParams("osversion", TextUtils.isEmpty(osversion) ? "" : osversion)
                .addParams("wifiname", TextUtils.isEmpty(wifiId) ? "" : wifiId)
                .addParams("androidid", TextUtils.isEmpty(android_id) ? "" : android_id)
                .addParams("idfv", "NULL")
                .addParams("mac", "NULL")
                .addParams("os", "android")
                .addParams("android_uuid", localUUID)
                .addParams("oaid", DeviceInfo.getInstance(activity).getOAID())
                .addParams("imei", TextUtils.isEmpty(imei) ? "" : imei)
                .addParams("jh_channel", TextUtils.isEmpty(channel) ? "" : channel)
                .addParams("android_id", TextUtils.isEmpty(android_id) ? "" : android_id)
                .addParams("appkey", TextUtils.isEmpty(appkey) ? "" : appkey)
                .build();
        // The request runs asynchronously, so upActive returns before either callback fires.
        call.execute(callBack);
    }

    /**
     * Static and never reset, so the retry budget is shared by every caller and activity in the
     * process, not counted per activation attempt.
     */
    private static int times = 0;

    /**
     * Re-runs the whole path through upInitInfo, including the permission check, instead of
     * calling upActive directly.
     */
    private static void upActiveAgain(final Activity activity) {

        log(activity, "2s后重新调起激活");

        // new Handler() binds to the Looper of the thread that calls upActiveAgain, which must
        // therefore have one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                log(activity, "调起 handler times=" + times);

                // The counter grows after each re-run: the runs with times 0 to 9 go ahead, and
                // after the tenth times is 10, so later failures still schedule this runnable but
                // it does nothing.
                if (times < 10) {

                    log(activity, "重新调起 upInitInfo begin times=" + times);

                    upInitInfo(activity);

                    times++;

                    log(activity, "重新调起 upInitInfo finish times=" + times);
                }
            }
        }, 2000);
    }

    /**
     * Posts a report query and answers through sdkReportCallback with a JSON string, or null when
     * reporting is refused or the reply cannot be parsed.
     */
    public static void sdkReport(int channel, int type, String imei, String oaid, String userId, String price, String orderSn, final SDKCommonCallback sdkReportCallback) {
        String appkey = SdkInfo.getInstance().getAppKey();
        String planId = SDKManager.getInstance().getChannelId();
        Log.d("sdkReport", "planId: " + planId + " & imei：" + imei + "& oaid: " + oaid);

        final StringCallback callBack = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("sdkReport", "onError:" + e.toString());
                try {
                    JSONObject returnJson = new JSONObject();
                    returnJson.put("canReport", 1);
                    returnJson.put("price", 0);
                    Log.d("sdkReport", "onError returnJson: " + returnJson);
                    sdkReportCallback.result(returnJson.toString());
                } catch (JSONException e1) {
                    // Only if building that JSON throws does the callback go uncalled on this
                    // path.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponse(String data, int id) {
                Log.d("sdkReport", "onResponse: " + data);
                try {
                    JSONObject jso = new JSONObject(data);
                    int code = jso.optInt("code");

                    // A nonzero code answers null, like a refusal.
                    if (code == 0) {
                        String dataJson = jso.optString("data");
                        // "data" is read as a string and parsed again; if it is missing, optString
                        // gives an empty string, which fails to parse and leads to the null result
                        // below.
                        JSONObject dataObject = new JSONObject(dataJson);
                        int canReport = dataObject.optInt("canReport");
                        // Only canReport equal to 1 passes the raw data string on; any other
                        // value, including a missing one read as 0, yields null.
                        if (canReport != 1) {
                            sdkReportCallback.result(null);
                        } else {
                            Log.d("sdkReport", "onResponse returnJson: " + dataJson);
                            sdkReportCallback.result(dataJson);
                        }
                    } else {
                        sdkReportCallback.result(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("sdkReport", "onResponse: JSONException");
                    sdkReportCallback.result(null);
                }
            }
        };

        // The price defaults to "0" and the other optional fields to ""; the app key and planId
        // are sent as fetched, without that guard.
        OkHttpUtils.post().url(COMMON_URL.SDKREPORT)
                .addParams("channel", String.valueOf(channel))
                .addParams("appKey", appkey)
                .addParams("type", String.valueOf(type))
                .addParams("planId", planId)
                .addParams("imei", TextUtils.isEmpty(imei) ? "" : imei)
                .addParams("oaid", TextUtils.isEmpty(oaid) ? "" : oaid)
                .addParams("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addParams("price", TextUtils.isEmpty(price) ? "0" : price)
                .addParams("orderSn", TextUtils.isEmpty(orderSn) ? "" : orderSn)
                .build()
                .execute(callBack);
    }

    public static void log(Context context, String msg) {
        log(context, msg, null);
    }

    public static void log(Context context, String message, Exception e) {
        // A non-empty LOG_REQUEST meta-data value other than "false" turns on the structured JSON
        // log; otherwise only the message is written at verbose level.
        String log = Util.getMetaData(context, "LOG_REQUEST");
        if (!TextUtils.isEmpty(log) && !"false".equals(log)) {
            // The captured stack includes logging frames as well as the caller's; setStackMsg
            // keeps only SDK-package frames.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();//调用堆栈
            //实例化对象
            Message messageBean = new Message();
            //设置调用栈
            messageBean.setStackMsg(stackTraceElements);
            //唯一识别码
            messageBean.setUuid(APP_UUID);
            //设置上报信息
            messageBean.setMessage(message);

            // 设备型号
            messageBean.setModel(Build.MODEL);
            //系统 API 版本
            messageBean.setSdkInt(Build.VERSION.SDK_INT);
            //渠道号
            messageBean.setChannelId(Utils.getChannelId(context));

            // 异常数据收集
            if (e != null) {
                // Adds the exception's message and its own frames, apart from the call stack
                // captured above.
                messageBean.setExceptionError(e);
            }

            // 设置激活的信息
            if (context != null) {
                // Device ids and the package name are added only when a context is present.
                messageBean.setOaid(DeviceInfo.getInstance(context).getOAID());
                messageBean.setImei(DeviceInfo.getInstance(context).getIMEI());
                messageBean.setPackagePath(context.getPackageName());
            }


            // 日志拼接
            String res = GsonUtil.toJson(messageBean);
            // The JSON is written only to logcat under the tag CHECK_UPLOAD; this method sends
            // nothing over the network.
            Log.d("CHECK_UPLOAD", res);
        } else {
            Log.v(TAG, message);
        }
    }

    /**
     * Holds one log entry that log turns into JSON with GsonUtil.toJson; the two list fields are
     * filled by the array and Exception overloads further down.
     */
    public static class Message {
        // 日志收集
        private String uuid;
        private String message;
        private String oaid;
        private String imei;
        private String model;
        private Integer sdkInt;
        private String packagePath;
        private String channelId;
        private List<String> stackMsg;
        private List<String> exceptionError;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getOaid() {
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public Integer getSdkInt() {
            return sdkInt;
        }

        public void setSdkInt(Integer sdkInt) {
            this.sdkInt = sdkInt;
        }

        public String getPackagePath() {
            return packagePath;
        }

        public void setPackagePath(String packagePath) {
            this.packagePath = packagePath;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public List<String> getStackMsg() {
            return stackMsg;
        }

        public void setStackMsg(List<String> stackMsg) {
            this.stackMsg = stackMsg;
        }

        /**
         * Appends only frames whose class name starts with com.norteria or com.brivovex.sdk; a frame
         * from android.os.Handler is dropped, while one from com.brivovex.sdk.union.util.NetUtils is
         * kept. A second call adds to the existing list.
         */
        public void setStackMsg(StackTraceElement[] stackTraceElements) {
            if (this.stackMsg == null) {
                this.stackMsg = new ArrayList<>();
            }
            // 只保留 SDK 自身的调用栈
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                String packName = stackTraceElement.getClassName();
                if (packName.startsWith("com.norteria") || packName.startsWith("com.brivovex.sdk")) {
                    this.stackMsg.add(stackTraceElement.toString());
                }
            }
        }

        public List<String> getExceptionError() {
            return exceptionError;
        }

        public void setExceptionError(List<String> exceptionError) {
            this.exceptionError = exceptionError;
        }

        /**
         * The list is created before the null check, so a null exception leaves it empty but not
         * null.
         */
        public void setExceptionError(Exception e) {
            if (this.exceptionError == null) {
                this.exceptionError = new ArrayList<>();
            }

            if (e == null) {
                return;
            }

            // The first entry is the message line, where a null message prints as "null"; one line
            // per stack frame follows.
            exceptionError.add(String.format("Exception message:%s", e.getMessage()));
            for (StackTraceElement stackTraceElement : e.getStackTrace()) {
                exceptionError.add(stackTraceElement.toString());
            }
        }
    }
}
