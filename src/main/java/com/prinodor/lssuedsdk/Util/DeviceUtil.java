/*
 * Works out an identifier for the device and hands it back through callbacks. A context must first
 * be stored via getInstance, since every other method reads it. getDeviceId asks initOaid, which
 * goes through directCall to Device.getDid, for an oaid. On SDK level 29 or lower it then prefers
 * the value getIMEI reads from shared preferences, where initMEI writes either the telephony
 * device id or the oaid. If Device.getDid throws, a UUID built from telephony and Android ids is
 * reported in place of the oaid.
 */
package com.prinodor.lssuedsdk.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

import site.melradex.yw.utils.mdid.Device;

public class DeviceUtil {
    /**
     * Preferences file name, taken from the class name; getIMEI and initMEI share it and store
     * their value under the key imei.
     */
    private static final String SP_Key = DeviceUtil.class.getName();
    /**
     * Shared by the static and instance methods alike; without it every lookup fails or throws.
     */
    private static Context context;

    /**
     * 获取UUID手机识别码
     */

    @SuppressLint("MissingPermission")
    public static String getDeviceUUID() {
        // Any failure, including a null context or a missing telephony service, lands in the catch
        // and yields unknown.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Concatenating with an empty string turns a null result into the text null, so the
            // hashCode calls below never meet null.
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();
            String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The android id hash fills the high 64 bits, and the low 64 bits combine the device
            // id hash shifted up 32 bits with the SIM serial hash, so the same three inputs always
            // give the same UUID.
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            return "unknown";
        }
    }

    private static DeviceUtil instance;

    private DeviceUtil() {
    }

    /**
     * The stored context is replaced only while it is still null, so after the first non-null
     * context, later ones are ignored.
     */
    public static DeviceUtil getInstance(Context context) {
        if (DeviceUtil.context == null)
            DeviceUtil.context = context;
        if (instance == null)
            instance = new DeviceUtil();
        return instance;
    }

    public interface DeviceIdGetListener {
        void result(String deviceId, boolean success, String oaid, String androidId);
    }

    public void getDeviceId(final DeviceIdGetListener listener) {
        initOaid(new OaidGetListener() {
            @Override
            public void result(boolean success, String oaid, String androidId) {
                String deviceId = oaid;
                // On these levels the stored imei wins unless it is null, empty or unknown, in
                // which case the oaid is kept.
                if (Build.VERSION.SDK_INT <= 29) {    //10及以下版本获取imei
                    deviceId = getIMEI();
                    if (deviceId == null || deviceId.isEmpty() || "unknown".equals(deviceId))
                        deviceId = oaid;
                }
                // success, oaid and androidId pass through unchanged from the oaid lookup, so
                // androidId is null unless that lookup threw.
                listener.result(deviceId, success, oaid, androidId);
            }
        });
    }

    public interface OaidGetListener {
        void result(boolean success, String oaid, String androidId);
    }

    /**
     * Returns the code from Device.getDid, or -1 when it throws. On success only the oaid is
     * reported and androidId stays null; on failure the listener gets success false with the
     * getDeviceUUID value in the oaid slot.
     */
    private int directCall(Context cxt, final OaidGetListener oaidListener) {
        int result;
        try {
            result = Device.getDid(cxt, new Device.MdidResultListener() {
                @Override
                public void support(String oaid) {
                    oaidListener.result(true, oaid, null);
                }
            });
        } catch (Exception e) {
            Log.e("获取oaid", "获取 oaid 错误，" + e.getMessage());
            oaidListener.result(false, getDeviceUUID(), getAndroidId());
            result = -1;
        }
        return result;
    }

    public String getAndroidId(){
        String androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        return androidId;
    }

    /**
     * Forwards every result unchanged to the caller's listener; the wrapper adds no logic of its
     * own.
     */
    public void initOaid(final OaidGetListener oaidListener) {
        directCall(context, new OaidGetListener() {
            @Override
            public void result(boolean success, String oaid, String androidId) {
                oaidListener.result(success, oaid, androidId);
            }
        });
    }

    /**
     * Refreshes the stored value first, then reads it back, falling back to unknown when nothing
     * is stored under imei.
     */
    public String getIMEI(){
        initMEI();
        return context.getSharedPreferences(SP_Key,Context.MODE_PRIVATE).getString("imei", "unknown");
    }

    public void initMEI(){
        SharedPreferences preferences = context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        // On these levels the telephony id is written at once; on newer levels the oaid is written
        // only when the oaid callback runs.
        if (Build.VERSION.SDK_INT <= 28){  //9及以下获取Imei
            edit.putString("imei", getIMEIImpl());
            edit.apply();
        } else {
           initOaid(new OaidGetListener() {
               @Override
               public void result(boolean success, String oaid, String androidId) {
                   // edit is captured from the enclosing call, so this write happens whenever this
                   // callback fires.
                   edit.putString("imei", oaid);    //使用oaid作为标志
                   edit.apply();
               }
           });
        }
    }

    /**
     * 获取IMEI
     *
     * */
    private String getIMEIImpl() {
        // Starting at unknown means a thrown exception also returns unknown.
        String imei = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if (imei == null || imei.isEmpty())
                imei = "unknown";
        } catch (Exception e) {
            Log.e("Device id", "getIMEIImpl: 获取imei失败：" + e.getMessage());
        }
        return imei;
    }
}
