/*
 * Device identifiers for the union SDK, worked out the way com.prinodor.lssuedsdk.Util.DeviceUtil
 * does: the OAID comes from Device.getDid, and when that throws, a UUID built from the telephony
 * and android ids stands in for it. The IMEI is the telephony device id up to API 28 and the OAID
 * above that, kept in private preferences named after this class. getInstance keeps the first
 * context it is given.
 */
package com.brivovex.sdk.union.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.brivovex.sdk.union.util.IntenetUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import site.melradex.yw.utils.mdid.Device;

public class DeviceInfo {

    private static final String SP_Key = DeviceInfo.class.getName();

    private static DeviceInfo instance;

    private Context context;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        if (instance.context == null) {
            instance.context = context;
        }
        return instance;
    }

    public interface DeviceIdGetListener {
        void result(String imei, boolean isFinal, String oaid, String androidId);
    }

    private interface OaidGetListener {
        void result(boolean success, String oaid, String androidId);
    }

    /**
     * Up to API 29 the stored IMEI is the device id unless it is empty or unknown; otherwise the
     * OAID is. isFinal is whether Device.getDid answered.
     */
    public void getDeviceId(final DeviceIdGetListener listener) {
        initOaid(new OaidGetListener() {
            @Override
            public void result(boolean success, String oaid, String androidId) {
                String deviceId = oaid;
                if (Build.VERSION.SDK_INT <= 29) {
                    deviceId = getIMEI();
                    if (deviceId == null || deviceId.isEmpty() || "unknown".equals(deviceId)) {
                        deviceId = oaid;
                    }
                }
                listener.result(deviceId, success, oaid, androidId);
            }
        });
    }

    /**
     * Asks Device.getDid for the OAID; when it throws, the listener gets success false with
     * getDeviceUUID in the oaid slot and the android id.
     */
    private void initOaid(final OaidGetListener oaidListener) {
        try {
            Device.getDid(context, new Device.MdidResultListener() {
                @Override
                public void support(String oaid) {
                    oaidListener.result(true, oaid, null);
                }
            });
        } catch (Exception e) {
            android.util.Log.e("获取oaid", "获取 oaid 错误，" + e.getMessage());
            oaidListener.result(false, getDeviceUUID(), getAndroidId());
        }
    }

    /**
     * The OAID (or its fallback) as last reported, "" before any report.
     */
    public String getOAID() {
        final SharedPreferences.Editor edit = sp().edit();
        initOaid(new OaidGetListener() {
            @Override
            public void result(boolean success, String oaid, String androidId) {
                edit.putString("oaid", oaid);
                edit.apply();
            }
        });
        return sp().getString("oaid", "");
    }

    /**
     * Refreshes the stored value first, then reads it back; unknown when nothing is stored.
     */
    public String getIMEI() {
        initMEI();
        return sp().getString("imei", "unknown");
    }

    private void initMEI() {
        final SharedPreferences.Editor edit = sp().edit();
        if (Build.VERSION.SDK_INT <= 28) {
            edit.putString("imei", getIMEIImpl());
            edit.apply();
        } else {
            initOaid(new OaidGetListener() {
                @Override
                public void result(boolean success, String oaid, String androidId) {
                    edit.putString("imei", oaid);
                    edit.apply();
                }
            });
        }
    }

    /**
     * The telephony device id itself, or null when there is none.
     */
    public String getIMEIDefaultNull() {
        String imei = getIMEIImpl();
        return "unknown".equals(imei) ? null : imei;
    }

    @SuppressLint("MissingPermission")
    private String getIMEIImpl() {
        String imei = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if (imei == null || imei.isEmpty()) {
                imei = "unknown";
            }
        } catch (Exception e) {
            android.util.Log.e("Device id", "getIMEIImpl: 获取imei失败：" + e.getMessage());
        }
        return imei;
    }

    /**
     * A UUID from the android id, telephony device id and SIM serial; unknown when they cannot be
     * read.
     */
    @SuppressLint("MissingPermission")
    public String getDeviceUUID() {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice = "" + tm.getDeviceId();
            String tmSerial = "" + tm.getSimSerialNumber();
            String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            return deviceUuid.toString();
        } catch (Exception e) {
            return "unknown";
        }
    }

    public String getAndroidId() {
        return AndroidOSInfo.getAndroidId(context);
    }

    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getLocalIpAddress() {
        return IntenetUtil.getLocalIpAddress();
    }

    /**
     * The Wi-Fi address when connected over Wi-Fi, else the first address of the network
     * interfaces.
     */
    public String getIpAddress() {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                return Formatter.formatIpAddress(ip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLocalIpAddress();
    }

    /**
     * The hardware address of wlan0, or 02:00:00:00:00:00 when it cannot be read.
     */
    public static String getMACAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences(SP_Key, Context.MODE_PRIVATE);
    }
}
