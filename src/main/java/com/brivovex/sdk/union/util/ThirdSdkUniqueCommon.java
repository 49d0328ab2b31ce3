/*
 * Asks the server to map a third-party SDK's unique ID to a login account and hands the result to
 * an ICallback. The request is signed with two chained MD5 hashes and carries device details as a
 * JSON string. The reply's v_n is decrypted with DES and passed to UserAction to make a password.
 * The callback gets 229 with a JSON object on success and 447 with null on every failure path.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserAction;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.Security;
import com.brivovex.sdk.union.common.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdSdkUniqueCommon {

    private static final String TAG = "ThirdSdkUniqueCommon";
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ThirdSdkUniqueCommon instance = new ThirdSdkUniqueCommon();

    private ThirdSdkUniqueCommon(){}

    public static ThirdSdkUniqueCommon getInstance () {
        return instance;
    }

    /**
     * Asynchronous: returns at once, and callback runs later from the HTTP callback, where context
     * is also used to show messages through Utils.show.
     */
    public void getMapThirdSdk(Context context, String uniqueId, ICallback callback, String thirdAppId) {
        String sdk_id = String.valueOf(SdkInfo.getInstance().getYsdkStatus(context));
        // Milliseconds since the epoch, sent as time and included in the signed string.
        String time = String.valueOf(System.currentTimeMillis());
        String appkey = SDKManager.getInstance().getAppKey();
        String signStr = uniqueId + sdk_id + time + appkey;
        String signStr2 = SdkInfo.getInstance().getJhSign();
        // sign1 = MD5(uniqueId + sdk_id + time + appkey + jhSign), then sign = MD5(uniqueId +
        // sdk_id + time + appkey + sign1 + jhSign); only sign is sent.
        String sign1 = Security.generateMD5String(signStr + signStr2);
        String sign = Security.generateMD5String(signStr + sign1 + signStr2);

        JSONObject extObj = new JSONObject();
        // A failing put is only logged, so extra_data may be sent with fewer fields.
        try {
            extObj.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
            extObj.put("android_version", SDKManager.getInstance().getAndroidVersion());
            extObj.put("device_id", SDKManager.getInstance().getDeviceId());
            extObj.put("device_name", SDKManager.getInstance().getDeviceName());
            extObj.put("imei", SDKManager.getInstance().getIMEI());
            extObj.put("ip_addr", IntenetUtil.getLocalIpAddress());
            extObj.put("os", "Android");
            extObj.put("jh_channel", SDKManager.getInstance().getChannelId());
            extObj.put("sdk_version", SDKManager.getInstance().getSdkVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.post()
                .url(COMMON_URL.THIRD_SDK_MAP)
                .addParams("unique_id", uniqueId)
                .addParams("sdk_id", sdk_id)
                .addParams("time", time)
                .addParams("appkey", appkey)
                .addParams("sign", sign)
                .addParams("channel", SDKManager.getInstance().getChannelId())
                .addParams("third_app_id", thirdAppId)
                .addParams("extra_data", extObj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.e(TAG, "onError: " +e.getMessage());
                        Utils.show(context, "ThirdSDK_登录失败:" + e.getMessage());
                        // Transport failures report 447 with null after a message is shown.
                        callback.onFinished(447, null);
                    }

                    /***
                     * 解析映射结果，v_n 经 DES 解密后生成登录密码
                     *
                     * @param response
                     * @param id
                     */
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("ret") == 1) {
                                JSONObject content = obj.getJSONObject("content");
                                String a_n = content.getString("a_n");
                                String v_n = content.getString("v_n");
                                boolean is_register = content.optBoolean("is_register", false);
                                // The first 8 characters of the jhSign value are the DES key;
                                // substring throws when it is shorter, which lands in the generic
                                // catch and reports 447.
                                String v_n_k = SdkInfo.getInstance().getJhSign().substring(0, 8);
                                String origncv = DES.decode(v_n, v_n_k);

                                JSONObject resObj = new JSONObject();
                                resObj.put("user_name", a_n);
                                // The result carries the account name, the password generated from
                                // the decrypted value, and the decrypted value itself.
                                resObj.put("pass", UserAction.getInstance().generatePassword(origncv));
                                resObj.put("origncv", origncv);

                                callback.onFinished(229, resObj);
                            } else {
                                // A ret other than 1 shows the server's msg; when msg is missing,
                                // getString throws and the JSONException branch reports 447
                                // instead.
                                Utils.show(context, obj.getString("msg"));
                                Log.d(TAG, "onResponse: mapresult " +obj.getString("msg"));
                                callback.onFinished(447, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.show(context, "登录失败:" + response);
                            callback.onFinished(447, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFinished(447, null);
                        }
                    }
                });
    }
}
