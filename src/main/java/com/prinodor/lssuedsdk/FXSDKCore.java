/*
 * The issued SDK's core between the game's facade (WXinSDK) and the channel platform that
 * ProjectManager resolves. Each platform job is forwarded; pay first posts the order to this SDK's
 * own backend (pay/pay, answered by PayOrderReply, which starts the platform's pay), initUserInfo
 * reports the user there (oauth/user, through DeviceUtil and OauthUserReport), and reportData posts
 * role creation (RoleCreateReply), entering the game (EnterGameReply) and level-ups
 * (RoleUpdateReply). deviceID is set once DeviceUtil has answered; the user id is the one
 * initUserInfo was given.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.project.LWPlatform;
import com.prinodor.baselibrary.project.ProjectManager;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.Util.DeviceUtil;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FXSDKCore {
    private static final String HOST = "https://issued.sdkhost.example/";
    private static final FXSDKCore instance = new FXSDKCore();

    /**
     * Written by OauthUserReport when DeviceUtil answers ("unknown" when it gave none).
     */
    String deviceID;
    private String userID;

    public static FXSDKCore getInstance() {
        return instance;
    }

    private FXSDKCore() {
    }

    String toUrl(String path) {
        return HOST + path;
    }

    LWPlatform getPlatform() {
        return ProjectManager.getPlatform();
    }

    public void initApplication(Application application) {
        getPlatform().initApplication(application);
    }

    public void initAttach(Context base, Application application) {
        getPlatform().initAttach(base, application);
    }

    public void init(Activity activity, boolean isDebug, Orientation orientation, LWCallBackListener callBackListener) {
        getPlatform().initSDK(this);
        getPlatform().init(activity, isDebug, orientation, callBackListener);
    }

    public void setAccountCallBackLister(Activity activity, LWCallBackListener callBackLister) {
        getPlatform().setAccountCallBackLister(activity, new AccountCallBackRelay(this, callBackLister));
    }

    public void login(Activity activity) {
        getPlatform().login(activity, null);
    }

    public void initUserInfo(Activity activity, String userID, String name, String token) {
        this.userID = userID;
        getPlatform().initUserInfo(userID, name, token);
        DeviceUtil.getInstance(activity).getDeviceId(new OauthUserReport(this, activity, userID));
    }

    public void pay(Activity activity, PayParams payParams, LWCallBackListener payCallBackListener) {
        gamePost(activity, "pay/pay")
                .addParams("app_order_id", payParams.getGorder())
                .addParams("server_id", payParams.getServerID())
                .addParams("server_name", payParams.getServerName())
                .addParams("app_role_id", payParams.getRoleID())
                .addParams("app_role_name", payParams.getRoleName())
                .addParams("total_fee", String.valueOf(payParams.getMoney()))
                .addParams("product_id", payParams.getProductID())
                .addParams("tp", payParams.getExtension())
                .build().execute(new PayOrderReply(this, payCallBackListener, payParams, activity));
    }

    /**
     * Types 3 (role created), 4 (enter game) and 5 (level up) are also posted to this SDK's
     * backend. For channel "12" the platform gets the role creation from RoleCreateReply instead, with
     * the server's signed data.
     */
    public void reportData(Activity activity, GameRoleParams roleParams) {
        int type = roleParams.getReportType();
        String channel = Utils.getMetaData(activity, "J_CHANNEL_ID");
        if (type != 3 || !"12".equals(channel)) {
            getPlatform().reportData(activity, roleParams.toMap());
        }
        if (type == 3) {
            gamePost(activity, "role/create").params(roleParams.toMap()).build()
                    .execute(new RoleCreateReply(this, channel, roleParams, activity));
        } else if (type == 4) {
            gamePost(activity, "role/enter").params(roleParams.toMap()).build().execute(new EnterGameReply(this));
        } else if (type == 5) {
            gamePost(activity, "role/update").params(roleParams.toMap()).build().execute(new RoleUpdateReply(this));
        }
    }

    /**
     * A post to this SDK's backend carrying the game, channel, device and user.
     */
    private PostFormBuilder gamePost(Activity activity, String path) {
        return OkHttpUtils.post().url(toUrl(path))
                .addParams("xx_game_id", Utils.getMetaData(activity, "XX_GAME_ID"))
                .addParams("channel", Utils.getMetaData(activity, "J_CHANNEL_ID"))
                .addParams("device_id", deviceID)
                .addParams("user_id", userID);
    }

    public void switchAccount(Activity activity) {
        getPlatform().switchAccount(activity);
    }

    public void logout(Activity activity) {
        getPlatform().logout(activity);
    }

    public void setLogoutCallback(LWLogoutCallback logoutCallback) {
        getPlatform().setLogoutCallback(logoutCallback);
    }

    public void exit(Activity activity) {
        getPlatform().exit(activity);
    }

    public void showFloatView(Activity activity) {
        getPlatform().showFloatView(activity);
    }

    public void dismissFloatView(Activity activity) {
        getPlatform().dismissFloatView(activity);
    }

    public void startSplashFragment(Activity activity, boolean isAutoFinish) {
        getPlatform().startSplashFragment(activity, isAutoFinish);
    }

    public void setRealNameCallbackListener(Activity activity, LWCallBackListener callBackListener) {
        getPlatform().setRealNameCallbackListener(activity, callBackListener);
    }

    public void showTrigAntiIndulgence(Activity activity, int type, LWCallBackListener realNameCallback) {
        getPlatform().showTrigAntiIndulgence(activity, type, realNameCallback);
    }

    public void getDeviceId(Context context, LWCallBackListener deviceIdListener) {
        getPlatform().getDeviceId(context, deviceIdListener);
    }

    public void getSDKInfo(Context context, LWCallBackListener sdkInfoListener) {
        getPlatform().getSDKInfo(context, sdkInfoListener);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        getPlatform().onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        getPlatform().onStart(activity);
    }

    public void onResume(Activity activity) {
        getPlatform().onResume(activity);
    }

    public void onPause(Activity activity) {
        getPlatform().onPause(activity);
    }

    public void onStop(Activity activity) {
        getPlatform().onStop(activity);
    }

    public void onRestart(Activity activity) {
        getPlatform().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        getPlatform().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        getPlatform().onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getPlatform().onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        getPlatform().onConfigurationChanged(activity, newConfig);
    }

    public void onBackPressed(Activity activity) {
        getPlatform().onBackPressed(activity);
    }

    /**
     * Runs once DeviceUtil delivers the device identifiers, then reports the user to the server. It
     * stores the device ID on the shared FXSDKCore and reads the game ID, secret and channel from
     * manifest meta-data. It signs those values with MD5 and posts them to oauth/user, with
     * OauthUserReply handling the reply. Only deviceId is used; oaid, androidId and the boolean are
     * ignored.
     */
    static class OauthUserReport implements DeviceUtil.DeviceIdGetListener {
        final FXSDKCore core;
        final Activity activity;
        final String uid;

        OauthUserReport(FXSDKCore core, Activity activity, String uid) {
            this.core = core;
            this.activity = activity;
            this.uid = uid;
        }

        @Override
        public void result(String deviceId, boolean b, String oaid, String androidId) {
            // Written to the core before the empty check, so the log below can show an empty value
            // while "unknown" is what gets stored.
            core.deviceID = deviceId;
            Log.d("FXSDKCORE", "device info :" + core.deviceID);
            // Both null and "" become "unknown", and that substituted value is what gets signed and
            // posted.
            if (TextUtils.isEmpty(deviceId)) {
                core.deviceID = "unknown";
            }

            String xxGameID = Utils.getMetaData(activity, "XX_GAME_ID");
            String xxGameSecret = Utils.getMetaData(activity, "XX_GAME_SECRET");
            String channel = Utils.getMetaData(activity, "J_CHANNEL_ID");


            Log.d("FXSDKCORE", ">>initUserInfo<<:xx_game_id = " + xxGameID +
                    " ·· channel = " + channel + "..device_id = :" + core.deviceID + " ·· uid = " + uid);
            // signature source: sorted key=value pairs joined by '&', user_id only when present
            StringBuilder builder = new StringBuilder();
            builder.append("channel=");
            builder.append(channel);
            builder.append("&");
            builder.append("device_id=");
            builder.append(core.deviceID);
            builder.append("&");
            // With a null uid the segment is omitted. Example: channel "5", device "d1" gives
            // "channel=5&device_id=d1&xx_game_id=G&xx_game_secret=S".
            if (uid != null) {
                builder.append("user_id=");
                builder.append(uid);
                builder.append("&");
            }
            builder.append("xx_game_id=");
            builder.append(xxGameID);
            builder.append("&");
            builder.append("xx_game_secret=");
            builder.append(xxGameSecret);
            // The secret is part of the signed string but is not among the posted parameters.
            String sign = Security.generateMD5String(builder.toString());
            Log.e("FXSDKCORE", "initUserInfo: sign== :" + sign);

            // user_id is posted only when present, as in the signature.
            PostFormBuilder post = OkHttpUtils.post().url(core.toUrl("oauth/user"))
                    .addParams("device_id", core.deviceID);
            if (uid != null) {
                post.addParams("user_id", uid);
            }
            post.addParams("channel", channel)
                    .addParams("xx_game_id", xxGameID)
                    .addParams("sign", sign)
                    .build().execute(new OauthUserReply(this));

        }

        /**
         * Response handler for the oauth/user request posted by OauthUserReport. It only logs: the raw
         * error message, or the parsed JSON reply. Nothing is passed back to the caller.
         */
        static class OauthUserReply extends StringCallback {
            final OauthUserReport report;

            OauthUserReply(OauthUserReport report) {
                this.report = report;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("FXSDKCORE", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Parsing is only used to log the reply; malformed JSON is printed and otherwise
                    // ignored.
                    JSONObject jsonObject = new JSONObject(response);
                    Log.d("FXSDKCORE", "REPORT_USER_INFO 接口返回结果：" + jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the server's reply to the order request, then starts the channel's own payment. On
     * success it merges the order_info the server returns with the caller's PayParams. Each server
     * value wins when non-empty, otherwise the PayParams value is used. It adds the server's
     * notify_url, nonce_str and sign, and hands the map and the original listener to the channel
     * platform's pay. It also writes notify_url back into the shared payParams. Network errors, JSON
     * errors and a refused order all reach the listener as code 113.
     */
    static class PayOrderReply extends StringCallback {
        final FXSDKCore core;
        final LWCallBackListener payCallBackListener;
        final PayParams payParams;
        final Activity activity;

        PayOrderReply(FXSDKCore core, LWCallBackListener listener, PayParams payParams, Activity activity) {
            this.core = core;
            payCallBackListener = listener;
            this.payParams = payParams;
            this.activity = activity;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Code 113 is used for both transport errors here and parse errors below.
            if (payCallBackListener != null) payCallBackListener.onFailure(113, e.getMessage());
        }

        @Override
        public void onResponse(String jsonData, int id) {
            try {
                Log.e("FXSDKCORE", "pay/pay onResponse: " + jsonData);
                JSONObject response = new JSONObject(jsonData);
                Log.i("FXSDKCORE", "onResponse jsonData: " + jsonData);
                // A missing "ret" defaults to 1 and is treated as success. Any other value reaches the
                // listener as 113 with the server's msg.
                int retCode = response.optInt("ret", 1);
                if (retCode == 1) {

                    // getJSONObject and getString throw JSONException when content, order_info or
                    // notify_url is absent, which routes to the 113 failure below.
                    JSONObject content = response.getJSONObject("content");
                    JSONObject order_info = content.getJSONObject("order_info");
                    Log.d("FXSDKCORE", "onResponse pay/pay content: " + content);
                    String notifyUrl = content.getString("notify_url");
                    payParams.setNotifyUrl(notifyUrl);
                    String app_order_id = order_info.optString("app_order_id");
                    String server_id = order_info.optString("server_id");
                    String server_name = order_info.optString("server_name");
                    String app_role_id = order_info.optString("app_role_id");
                    String app_role_name = order_info.optString("app_role_name");
                    String total_fee = order_info.optString("total_fee");
                    String product_id = order_info.optString("product_id");
                    String tp = order_info.optString("tp");
                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                    // Fallback pattern for the following lines: if the server sends app_order_id "" or
                    // omits it, cp_trade_no becomes payParams.getGorder(); if it sends "A1", it stays
                    // "A1".
                    paramsMap.put("cp_trade_no", TextUtils.isEmpty(app_order_id) ? payParams.getGorder() : app_order_id);
                    paramsMap.put("server_id", TextUtils.isEmpty(server_id) ? payParams.getServerID() : server_id);
                    paramsMap.put("server_name", TextUtils.isEmpty(server_name) ? payParams.getServerName() : server_name);
                    paramsMap.put("app_role_id", TextUtils.isEmpty(app_role_id) ? payParams.getRoleID() : app_role_id);
                    paramsMap.put("app_role_name",TextUtils.isEmpty(app_role_name)?payParams.getRoleName():app_role_name);
                    // The server value is a String, but the fallback is an Integer built from
                    // getMoney, so consumers of total_fee may see either type.
                    paramsMap.put("total_fee", TextUtils.isEmpty(total_fee) ? Integer.valueOf(payParams.getMoney()) : total_fee);
                    paramsMap.put("product_id", TextUtils.isEmpty(product_id) ? payParams.getProductID() : product_id);
                    paramsMap.put("notify_url", notifyUrl);
                    paramsMap.put("exchange_rate", payParams.getRate());
                    paramsMap.put("body", payParams.getProductDesc());
                    paramsMap.put("app_role_level", payParams.getRoleLevel());
                    paramsMap.put("app_role_vip_level", payParams.getRoleVipLevel());
                    paramsMap.put("product", payParams.getProductName());
                    // A null product number defaults to "1".
                    paramsMap.put("product_number", payParams.getProductNumber() == null ? "1" : payParams.getProductNumber());
                    paramsMap.put("tp", TextUtils.isEmpty(tp) ? payParams.getExtension() : tp);
                    // nonce_str and sign are taken unchanged from the server, so the channel receives
                    // a server-signed order.
                    paramsMap.put("nonce_str", content.optString("nonce_str"));
                    paramsMap.put("sign", content.optString("sign"));

                    // The same listener is passed through, so the channel's pay reports the final
                    // result to the original caller.
                    core.getPlatform().pay(activity, paramsMap, payCallBackListener);
                } else if (payCallBackListener != null) {
                    payCallBackListener.onFailure(113, response.optString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (payCallBackListener != null) payCallBackListener.onFailure(113, e.getMessage());
            }

        }
    }

    /**
     * Logs the outcome of the role-update report. A reply with ret 1 counts as success; anything else
     * logs the server's msg. Network and JSON errors are only printed.
     */
    static class RoleUpdateReply extends StringCallback {
        final FXSDKCore core;

        RoleUpdateReply(FXSDKCore core) {
            this.core = core;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt defaults to 0 here, so a missing "ret" counts as failure.
                if (jsonObject.optInt("ret") == 1) {
                    Log.d("FXSDKCORE", "角色信息更新上报成功");
                } else {
                    Log.d("FXSDKCORE", jsonObject.opt("msg").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the server's reply to a role-creation report. On ret 1 it logs success. For channel "12"
     * only, it also forwards a role map to the channel platform's reportData. That map starts from the
     * caller's GameRoleParams, and server values overwrite it, including the server's nonce_str and
     * sign. Other channels stop after logging. Network and JSON errors are only printed.
     */
    static class RoleCreateReply extends StringCallback {
        final FXSDKCore core;
        final String channel;
        final GameRoleParams roleInfo;
        final Activity activity;

        RoleCreateReply(FXSDKCore core, String channel, GameRoleParams roleInfo, Activity activity) {
            this.core = core;
            this.channel = channel;
            this.roleInfo = roleInfo;
            this.activity = activity;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }


        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optInt("ret") == 1) {
                    Log.d("FXSDKCORE", "角色创建上报成功");
                    // Only the exact channel string "12" triggers the forward to the channel.
                    if ("12".equals(channel)) {
                        // A missing content object throws JSONException, which is caught below, so
                        // nothing is forwarded.
                        JSONObject content = jsonObject.getJSONObject("content");
                        // Values put after toMap replace same-named keys from the role params; absent
                        // server fields become "".
                        HashMap<String, String> createiInfo = roleInfo.toMap();
                        createiInfo.put("role_id", content.optString("role_id"));
                        createiInfo.put("user_id", content.optString("user_id"));
                        createiInfo.put("role_name", content.optString("role_name"));
                        createiInfo.put("op_ip", content.optString("op_ip"));
                        createiInfo.put("cur_channel", content.optString("cur_channel"));
                        // server_id is filled from the server's game_server field.
                        createiInfo.put("server_id", content.optString("game_server"));
                        createiInfo.put("attach", content.optString("attach"));
                        createiInfo.put("op_time", content.optString("op_time"));
                        createiInfo.put("game_id", content.optString("game_id"));
                        createiInfo.put("nonce_str", content.optString("nonce_str"));
                        createiInfo.put("sign", content.optString("sign"));
                        core.getPlatform().reportData(activity, createiInfo);
                    }
                } else {
                    Log.d("FXSDKCORE", jsonObject.opt("msg").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the outcome of the enter-game report. A reply with ret 1 counts as success; anything else
     * logs the server's msg. Network and JSON errors are only printed.
     */
    static class EnterGameReply extends StringCallback {
        final FXSDKCore core;

        EnterGameReply(FXSDKCore core) {
            this.core = core;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            e.printStackTrace();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optInt defaults to 0, so a reply without "ret" is logged as a failure.
                if (jsonObject.optInt("ret") == 1) {
                    Log.d("FXSDKCORE", "进入游戏上报成功");
                } else {
                    Log.d("FXSDKCORE", jsonObject.opt("msg").toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the channel's account result unchanged to the listener the caller supplied.
     */
    static class AccountCallBackRelay implements LWCallBackListener {
        final FXSDKCore core;
        final LWCallBackListener callBackLister;

        AccountCallBackRelay(FXSDKCore core, LWCallBackListener callBackLister) {
            this.core = core;
            this.callBackLister = callBackLister;
        }

        @Override
        public void onSuccess(Object playerInfo) {
            // No null check: callBackLister must be non-null when either callback fires.
            callBackLister.onSuccess(playerInfo);
        }

        @Override
        public void onFailure(int code, String msg) {
            callBackLister.onFailure(code, msg);
        }
    }
}
