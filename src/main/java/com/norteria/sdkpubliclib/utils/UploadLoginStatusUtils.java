/*
 * Posts the outcome of a third-party login to a server with an app key from manifest meta-data, a
 * device identifier, the login app id and a flag. The identifier is the telephony device id,
 * asking for the phone state permission when needed, else a UUID hashed from the Android ID and
 * telephony values. The reply is only logged; nothing reaches the caller.
 */
package com.norteria.sdkpubliclib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.permission.PermissionCallBack;
import com.norteria.sdkpubliclib.permission.PermissionManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Description: 登录状态
 */
public class UploadLoginStatusUtils {

    private static final String TAG = "UploadLoginStatusUtils";
    /**
     * Marker both id lookups return when no id was obtained; the caller compares against it.
     */
    private static String RESULT_NULL = "unknown";


    /**
     * 三方登录上传
     *
     * @param ctx 上下文
     * @param loginApp  登录app id
     * @param appState 上传的 flag 值
     */
    public static void upLoadThirdLoginStatus(Activity ctx ,String loginApp, int appState, boolean isSuccess){
        String url;
        // Only the endpoint depends on the outcome; the posted fields are the same for success and
        // failure.
        if (isSuccess){
            url  = COMMON_URL.THIRD_SDK_LOGIN_SUCCESS;
        }else {
            url  = COMMON_URL.THIRD_SDK_LOGIN_FAIL;
        }

        String deviceId = getDeviceId(ctx);
        // The telephony id can also be null or empty, so both fall back; the fallback may itself
        // yield "unknown", which is then posted as is.
        if (TextUtils.isEmpty(deviceId)||RESULT_NULL.equals(deviceId)){
            deviceId = getDeviceUUID(ctx);
        }
        String ywAppKey = getYWAppKey(ctx);

        Log.d(TAG, "第三方登录上传参数："+">>url:"+url+" >> deviceId: "+deviceId+">>ywAppKey: "+ywAppKey+">> appid: "+loginApp);

        // Sent asynchronously through OkHttpUtils; the callbacks below only log, and appState is
        // posted as its decimal string under flag.
        OkHttpUtils.post()
                .url(url)
                .addParams("appkey",ywAppKey)
                .addParams("device_id",deviceId)
                .addParams("third_app_id",loginApp)
                .addParams("flag",String.valueOf(appState))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "第三方登录上传网络错误>>"+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply whose ret is 1 counts as accepted; any other value, a
                            // missing ret or non-JSON text only produces an error log.
                            int ret = jsonObject.getInt("ret");
                            if (ret == 1 ){
                                Log.d(TAG, "第三方登录上传结果成功>>"+jsonObject.optString("msg"));
                            }else {
                                Log.e(TAG, "第三方登录上传结果失败>>"+jsonObject.optString("msg"));
                            }
                        }catch (Exception e){
                            Log.e(TAG, "第三方登录返回结果JSONObject异常>>"+e.getMessage());
                        }
                    }
                });
    }


    /**
     * A missing YW_APPKEY entry gives the text "null" through String.valueOf, while an unknown
     * package name gives a real null.
     */
    private static String getYWAppKey(Activity ctx){
        try {
            ApplicationInfo ai = ctx.getPackageManager()
                    .getApplicationInfo(ctx.getPackageName(),PackageManager.GET_META_DATA);
            return String.valueOf(ai.metaData.get("YW_APPKEY"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the telephony device id, which may be null, or "unknown" when there is no telephony
     * service, the permission request throws or the permission is still missing after the request.
     */
    @SuppressLint("HardwareIds")
    private static String getDeviceId(Activity ctx) {
        String device_id;
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return RESULT_NULL;
        }
        int readPhoneState = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE);
        if (readPhoneState == PackageManager.PERMISSION_GRANTED) {
            device_id = tm.getDeviceId();
            return device_id;
        } else {
            //没有权限时，低于6.0直接读取，否则再申请权限
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion < Build.VERSION_CODES.M) {
                device_id = tm.getDeviceId();
                return device_id;
            }
            try {
                // The callbacks are empty, so a grant delivered through them changes nothing here;
                // only the re-check below decides the result.
                PermissionManager.getInstance().requestPermissions(ctx, Manifest.permission.READ_PHONE_STATE, new PermissionCallBack() {
                    @Override
                    public void accept(String permissions) {

                    }

                    @Override
                    public void reject(String permissions) {

                    }

                    @Override
                    public void alwaysReject(String permissions) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                return RESULT_NULL;
            }
            int readPhoneState2 = ActivityCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE);
            if (readPhoneState2 == PackageManager.PERMISSION_GRANTED) {
                device_id = tm.getDeviceId();
                return device_id;
            } else {
                return RESULT_NULL;
            }
        }
    }

    /**
     * Builds a UUID whose upper 64 bits are the Android ID hash, with the device id hash in the
     * top half of the lower 64 bits and the serial hash ORed into the lower 64 bits.
     */
    private static String getDeviceUUID(Context context)
    {
        try
        {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone state permission the id rests on the Android ID alone.
            boolean phoneState = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            // String concatenation turns a null into the text "null", so hashCode is never called
            // on null.
            String tmDevice = "" + (phoneState ? tm.getDeviceId() : null);
            String tmSerial = "" + (phoneState ? tm.getSimSerialNumber() : null);
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
            String uniqueId = deviceUuid.toString();
            return uniqueId;
        }
        catch (Exception e){
            // Any failure, such as a missing telephony service when the permission is granted,
            // yields "unknown" instead of an exception.
            return  RESULT_NULL;
        }
    }

}
