/*
 * Connects a web page running in a WebView to the native game SDK. The constructor registers named
 * JavaScript bridge handlers and pushes data into the page through callHandler, such as role info,
 * voucher data and device attributes; the integer type decides which extra groups are set up.
 * Handlers turn page events into native actions: they report login and payment results to the CPS
 * plugin, keep order rows with LitePal, fire PayManager callbacks, store flags in the JS_WEB_SP
 * preferences and finish the activity. Instance fields such as hasPaid, orderReportedList and
 * yw_order_sn carry state between the payment handlers. The static isFirstEnter and fatigue_state
 * are shared by every instance, and the GameLife callbacks track foreground state so that
 * returning to a payment page polls the order status.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.UserParameter;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.CPSType;
import com.norteria.sdkpubliclib.cps.LoginParameter;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.db.Order2MeidaSucc;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.AppUtils;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.norteria.sdkpubliclib.utils.EmulatorUtils;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.CUSDK;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.iapi.GameLife;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.SignUpPromptFragment;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.actionfloat.ActionFloatView;
import com.brivovex.sdk.union.ui.floatwidget.FloatButtonView;
import com.brivovex.sdk.union.ui.floatwidget.FloatConfig;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.ui.floatwidget.RemindFloat;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.brivovex.sdk.union.util.GlobalParams;
import com.brivovex.sdk.union.util.GsonUtil;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.ThirdSdkUniqueCommon;
import com.brivovex.sdk.union.util.Time;
import com.brivovex.sdk.union.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Implements GameLife so the host can forward resume and pause events; those events drive the
 * delayed order check on payment pages.
 */
public class JsWebviewInterface implements GameLife {

    private static final String TAG = "JsWebviewInterface";
    public static final String SP_NAME = "JS_WEB_SP";
    /**
     * Preference key in JS_WEB_SP. The login handler writes it from the page payload, the logout
     * handler clears it, and initObj reads it back to tell the page whether auto-login was
     * selected.
     */
    public static String IS_SELECT_AUTO_LOGIN = "isSelectAutoLogin";
    public static final String FLOAT_URL = "FLOAT_URL";
    public static final String VOUCHER_URL = "voucher_url";
    /**
     * Cleared when a third-party purchase starts in initPayYsdk or initSDKPay, and set back to
     * true when the SDK's callback arrives. It therefore stays false while a purchase is pending,
     * or when parsing fails before the SDK call is made.
     */
    public static boolean isYsdkCanClose = true;
    /**
     * Static, so the YYB auto-login in initLoginInter is attempted by only the first instance
     * created in the process, not once per page.
     */
    private static boolean isFirstEnter = true;
    /**
     * Static value taken from anti_indulged_info in the login payload. The ID-card handler reads
     * it later, possibly from another instance, to decide whether to call handleAnti.
     */
    private static String fatigue_state;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * this object. It delays CLOSE_RUNNABLE and the checkOrder poll.
     */
    private final Handler handler = new Handler();
    private final Activity activity;
    private Fragment fragment;

    private WebViewBase webview;
    /**
     * Holds total_fee read as an int in initPayYsdk; ysdkInnerPurchaseFunctionSuc sends it as the
     * count.
     */
    private int productCount;
    private double purchaseAmount;
    private int type = 0;
    private JsHandle handle;
    /**
     * Raw payload of the last getOrdersInfo call; it is only stored and logged.
     */
    private String orderData = "";
    private String orderSn;
    private String saveValue;
    private String yw_order_sn;
    /**
     * Becomes true on payment success or on the first failure report. After that, the failure
     * handler and the cancel report in registReturnGameFunction stay silent, so at most one fail
     * or cancel result reaches the PayManager callback.
     */
    private boolean hasPaid = false;
    /**
     * Cleared by onGamePause and set by later resumes; checkOrder only talks to the page while it
     * is true.
     */
    private boolean isFront = true;
    /**
     * Makes onGameResume skip its first call, which comes as the page first appears rather than
     * when the user returns from paying elsewhere.
     */
    private boolean isFirstEnterPay = true;
    private String device_id;
    /**
     * Created lazily in the success handler. It keeps each order number from being reported to the
     * CPS SDK more than once by this instance.
     */
    private ArrayList<String> orderReportedList;
    private String user_name;
    /**
     * Stays null until setVoucherData is called. The constructor's call to initVoucherPage
     * therefore sends null.
     */
    private String voucherData;

    /**
     * Every field must be assigned before addInterface runs, because the handlers it registers
     * capture activity, webview and handle, and its switch reads type.
     */
    public JsWebviewInterface(int type, Fragment fragment, JsHandle handle, WebViewBase webview) {
        this.type = type;
        this.activity = fragment.getActivity();
        this.handle = handle;
        this.webview = webview;
        this.fragment = fragment;
        addInterface();
    }

    /**
     * All preferences kept by this class, except the guest flag, live in the private JS_WEB_SP
     * file.
     */
    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Resolves third-party login data through ThirdSdkUniqueCommon using the SDK's APPID. Result
     * code 229 forwards extParam to the page's thirdPartyLogins handler; any other code closes the
     * web container activity. The normalThirdSdkLogin flow calls it with the msg field of a
     * successful SDK login.
     */
    public void thirdLoginCallback(String data) {
        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, data, new ICallback() {
            @Override
            public void onFinished(int code, JSONObject extParam) {
                Log.d(TAG, "onFinished: mapThirdSDK login " + code);
                if (code == 229) {
                    webview.callHandler("thirdPartyLogins", extParam.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String s) {
                            Log.d(TAG, "onCallBack: " + s);
                        }
                    });
                } else {
                    WebActivityContainer.finshActivity();
                }
            }
        }, ThirdPartySDKImpl.getInstance().getAPPID());
    }

    /**
     * Common groups are registered for every type, and initLoginInter(false) leaves out the
     * third-party login handlers. The switch then adds groups per type; only type 33 calls
     * initLoginInter(), which passes true and enables third-party login. forceRemindWebApi is
     * registered last for every type.
     */
    public void addInterface() {
        initUsercenterInter();
        //新游戏弹窗
        initNewgameList();
        //实名认证
        initAntiIndulgence();
        initLoginInter(false);

        sendTransferRoleInfo();

        initActionFunction();
        registerLogoutMethod();

        initVoucherPage();

        // Several cases repeat handler names already registered above, so the bridge receives
        // those names again. Types not listed get only the common set plus forceRemindWebApi.
        switch (type) {
            case 37:
                initPayInter();
                initAntiIndulgence();
                break;
            case 33:
                // A transparent background and an enabled drawing cache let saveAccountInfo2Phone
                // read the page pixels through getDrawingCache for the screenshot handler.
                webview.setBackgroundColor(0);
                webview.setDrawingCacheEnabled(true);
                initObj();
                initLoginInter();
                initNewgameList();
                initAntiIndulgence();
                break;
            case 80:
            case 83:
                webview.setBackgroundColor(0);
                webview.setDrawingCacheEnabled(true);
                initObj();
                initLoginInter(false);
                initNewgameList();
                initAntiIndulgence();
                break;
            case 65:
                initAntiIndulgence();
                break;
            case 71:
            case 72:
                initNewgameList();
                break;
            case 70:
                initNewgameList();
                sendTransferRoleInfo();
                initNewgameList();
                break;
            case 73:
                initAntiIndulgence();
                initNewgameList();
                break;
            case 82:
                registerLogoutMethod();
                break;
            case 81:
                initNewgameList();
                sendTransferRoleInfo();
                break;
            case 84:
                initActionFunction();
                initAntiIndulgence();
                initNewgameList();
                registerLogoutMethod();
                sendTransferRoleInfo();
                break;
            case 87:
                initNewgameList();
                initAntiIndulgence();
                initLoginInter(false);
                sendTransferRoleInfo();
                initActionFunction();
                registerLogoutMethod();
                initVoucherPage();
                break;
            case 85:
                initVoucherPage();
                break;
            default:
                break;
        }

        forceRemindWebApi();
    }

    /**
     * 强提注册
     */
    private void forceRemindWebApi() {
        // Page data is passed unchanged to RemindFloat. The FloatConfig change notice then lets
        // float views refresh. Any exception, including a parse failure inside RemindFloat, is
        // caught and only printed.
        webview.registerHandler("notifyRemindReadArticleId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    RemindFloat.notifyRemindReadArticleId(activity, data);
                    FloatConfig.single().notifyChange();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Registers the image-save, flash-id and red-dot handlers, then pushes any stored role info to
     * the page once at setup time. Later role updates are not pushed from here.
     */
    private void initActionFunction() {
        // 活动相关 js api
        webview.registerHandler("registSaveImgFunction", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                Utils.downloadForPhoto(activity, s);
            }
        });
        // 活动悬浮窗
        webview.registerHandler("setActionFloatParams", new BridgeHandler() {
            @Override
            public void handler(String flashId, CallBackFunction callBackFunction) {
                ActionFloatView.sp(activity).addShowFlashId(flashId);
            }
        });
        // 消除红点
        webview.registerHandler("registHiddenRedDotFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 活动悬浮红点
                ActionFloatView.setDismissReadPoint();
            }
        });

        // 活动角色数据请求
        String roleInfo = ActionFloatView.sp(activity).getRoleInfo();
        // With no stored role info, nothing is sent and only an error is logged.
        if (null != roleInfo) {
            webview.callHandler("transferRoleInfo", roleInfo, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        } else {
            com.brivovex.sdk.union.common.Log.e(TAG, "initActionFunction: 提交数据出错， roleInfo == null");
        }
    }

    /**
     * The page calls this on quit or account switch. It logs out without further flags, then
     * clears the auto-login choice so the next initObj reports isSelectAutoLogin as false, then
     * finishes the activity.
     */
    private void registerLogoutMethod() {
        //( 游戏退出 / 切换账号 ) 关闭游戏
        webview.registerHandler("registQuitGameFunction", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {

                CUSDK.getInstance().logout(false);
                SharedPreferences sp = getSP(activity);
                sp.edit().putBoolean(IS_SELECT_AUTO_LOGIN, false).apply();
                Log.e("AUTOLOGIN","switchingAccount: ");
                activity.finish();
            }
        });
    }

    /**
     * 提交角色数据
     */
    private void sendTransferRoleInfo() {
        // A null or empty player map still sends "{}", so the page always receives a JSON object
        // from this call.
        JSONObject json;
        HashMap map = LogModel.getPlayerInfo();
        if (map == null || map.size() == 0) {
            json = new JSONObject();
        } else {
            json = new JSONObject(map);
        }
        webview.callHandler("transferRoleInfo", json.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                com.brivovex.sdk.union.common.Log.d("JsWebViewInterface：", data);
            }
        });
    }

    /**
     * 实名认证
     */
    private void initAntiIndulgence() {
        //( 实名认证 )
        webview.registerHandler("registFinishedBindIDCardFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "registFinishedBindIDCardFunction:" + data);
                //关闭activity
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String close = jsonObject.optString("close");
                    String is_adult = jsonObject.optString("id_status");

                    //将游客模式 置为非游客状态
                    SharedPreferences sp = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("is_guest", false);
                    editor.apply();
                    if (AntiAddiction.getInstance() != null) {
                        AntiAddiction.getInstance().setIs_guest("");
                    }

                    // Only id_status "2" maps to is_adult "0". Any other value, including a
                    // missing key (optString gives ""), maps to "1".
                    if (is_adult.equals("2")) {
                        is_adult = "0";
                    } else {
                        is_adult = "1";
                    }

                    JSONObject adultResult = new JSONObject();
                    adultResult.put("is_adult", is_adult);

                    // fatigue_state 非空且不为 0 时走 handleAnti 游戏内防沉迷
                    if (null != fatigue_state && !"".equals(fatigue_state) && !"0".equals(fatigue_state)) {
                        handle.handleAnti(adultResult.toString());
                    }
                    if ("1".equals(close)) {
                        activity.finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        // 返回时关闭整个游戏
        webview.registerHandler("registQuitGameFunction", new BridgeHandler() {
            // registerLogoutMethod registers the same name with a logout-and-finish body. The
            // order of calls in addInterface and its switch decides which registration comes last.
            @Override
            public void handler(String data, CallBackFunction function) {
                activity.finish();
                int myPid = android.os.Process.myPid();
                // Finishes the activity and then kills the whole app process, which ends the game
                // rather than only this page.
                if (myPid != 0) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    private void initNewgameList() {
        // Expects {"gameUrl": ...} and opens it with an ACTION_VIEW intent. A missing key or a
        // lack of any activity to handle the URI is caught and logged, and the page gets no reply.
        webview.registerHandler("gameOpenDownloads", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("gameUrl");
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    com.brivovex.sdk.union.common.Log.d(TAG, "请求链接错误: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Wraps a message for PayManager callbacks. Null or empty input gives {"msg":""}, and
     * jsonData("支付成功") gives {"msg":"支付成功"}. The put calls cannot fail for string values, so the
     * catch is never reached in practice.
     */
    public JSONObject jsonData(String str) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", "");
            if (!TextUtils.isEmpty(str)) {
                jsonObject.put("msg", str);
            }

        } catch (Exception e) {

        }
        return jsonObject;
    }

    //支付
    private void initPayInter() {
        // Without basic pay parameters, the page is closed and none of the payment handlers are
        // registered.
        HashMap<String, Object> map = PayManager.getInstance().getBasicParams();
        if (map == null) {
            activity.finish();
            return;
        }
        final JSONObject obj = new JSONObject(map);

        // Sends the basic pay parameters to the page so it can build its order form.
        webview.callHandler("registFunReportFunction", obj.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String s) {
                com.brivovex.sdk.union.common.Log.d("JsWebViewInterface：", s);
            }
        });

        // Called when the page creates an order. Pay callback code 25 fires with the raw payload
        // before anything else. A later parse failure, such as a missing orderInfo object, skips
        // the device fields and the local save but not that callback.
        webview.registerHandler("getOrdersInfo", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction func) {
                com.brivovex.sdk.union.common.Log.d("JsWebViewInterface:", data);
                orderData = data;
                Log.d(TAG, "OrderData 1:" + orderData);
                try {
                    PayManager.getInstance().getPayCallback().onFinished(25, new JSONObject(data));


                    // Adds game id, creation time and device identifiers to a second parse of the
                    // payload; the CPS listener below reads orderInfo from this same object.
                    final JSONObject jsonObject = new JSONObject(data);
                    jsonObject.put("c_game_id", SDKManager.getInstance().getAppKey());
                    jsonObject.put("create_time", Time.formatSTime(new Date().getTime()));
                    jsonObject.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                    jsonObject.put("mac", SDKManager.getInstance().getMACAddress());
                    jsonObject.put("ip", SDKManager.getInstance().getIpAddress());
                    jsonObject.put("adid", SDKManager.getInstance().getAndroidId());

                    final JSONObject orderInfoJson = jsonObject.getJSONObject("orderInfo");
                    orderInfoJson.optString("yw_order_sn");
                    //单位为分  1元=10角=100分
                    double money = orderInfoJson.optDouble("total_fee") / 100;

                    final OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setProduct_id(orderInfoJson.optString("product_id"));
                    orderInfo.setTotal_fee(String.valueOf(money));
                    orderInfo.setProduct(orderInfoJson.optString("product"));
                    orderInfo.setServer_id(orderInfoJson.optString("server_id"));
                    orderInfo.setApp_role_id(orderInfoJson.optString("app_role_id"));
                    orderInfo.setApp_role_name(orderInfoJson.optString("app_role_name"));
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cpsSDKInterface) {
                            try {
                                // Stores the pending order in the LitePal OrderInfo table, keyed
                                // by yw_order_sn, with uid, token and a Unix creation time. The
                                // success handler later deletes rows with the same order number.
                                final JSONObject orderInfoJson = jsonObject.getJSONObject("orderInfo");
                                OrderInfo orderInfo = new OrderInfo();
                                final String uid = jsonObject.optString("uid");
                                orderInfo.setUid(uid);

                                orderInfo.setAccess_token(orderInfoJson.optString("access_token"));
                                orderInfo.setOrder_number(orderInfoJson.optString("yw_order_sn"));
                                orderInfo.setCreate_time(Time.unixTime());
                                String yuan = String.valueOf(orderInfoJson.optDouble("total_fee") / 100);
                                orderInfo.setTotal_fee(yuan);
                                orderInfo.setProduct(orderInfoJson.optString("product"));
                                orderInfo.setProduct_id(orderInfoJson.optString("product_id"));

                                if (orderInfo.save()) {
                                    Log.d("CPS订单预支付保存数据库", "存储本地数据OrderInfo表数据成功");
                                } else {
                                    Log.d("CPS订单预支付保存数据库", "存储本地数据OrderInfo表数据失败");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //付款完成之后的回调
        webview.registerHandler("registFunSuccessReportFunction", new BridgeHandler() {
            // Marking hasPaid first means a failure or return-to-game event arriving afterwards
            // will not report failure or cancel for this order.
            @Override
            public void handler(String data, CallBackFunction function) {
                hasPaid = true;
                com.brivovex.sdk.union.common.Log.d(TAG, "handler: 支付成功！" + data);
                try {
                    final JSONObject jsonObject = new JSONObject(data);
                    // Stored in fields rather than locals, so the catch branch below reuses
                    // whatever these hold if parsing fails. getDouble throws when total_fee is
                    // missing, after yw_order_sn has already been updated.
                    yw_order_sn = jsonObject.optString("yw_order_sn");
                    // Passed to payResultEvent as received from the page, without the division by
                    // 100 that getOrdersInfo applies.
                    purchaseAmount = jsonObject.getDouble("total_fee");
                    //付款成功之后的方法
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        //将支付成功结果上报第三方
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cpsSdk) {
                            PayParameter payParameter = new PayParameter();
                            // optString returns "" for a missing key and String.valueOf of a
                            // String is that string, so each of these setters receives either the
                            // value or "".
                            payParameter.setApp_role_id(TextUtils.isEmpty(String.valueOf(jsonObject.optString("app_role_id"))) ? "" : String.valueOf(jsonObject.optString("app_role_id")));
                            payParameter.setProduct_id(TextUtils.isEmpty(String.valueOf(jsonObject.optString("product_id"))) ? "" : String.valueOf(jsonObject.optString("product_id")));
                            payParameter.setProduct(TextUtils.isEmpty(String.valueOf(jsonObject.optString("product"))) ? "" : String.valueOf(jsonObject.optString("product")));
                            payParameter.setJh_channel(SDKManager.getInstance().getChannelId());
                            payParameter.setUser_id(jsonObject.optString("uid"));

                            String pay_type = jsonObject.optString("pay_type");
                            CPSType.PayType type ;

                            // The pay_type string is mapped through CPSType.PayType.get; the
                            // result is passed as is, and the log line records both values.
                            type = CPSType.PayType.get( pay_type);
                                Log.i(TAG, "purchaseAmount: "+purchaseAmount+"_pay_type: "+pay_type+"_type:"+type);
                            if (null == orderReportedList) {
                                orderReportedList = new ArrayList<>();
                            }
                            //此判断防止重复增加
                            if (!orderReportedList.contains(yw_order_sn)) {
                                cpsSdk.payResultEvent(yw_order_sn, true, purchaseAmount, type, payParameter);
                                orderReportedList.add(yw_order_sn);

                                List<OrderInfo> ordersList = LitePal.where("order_number = ? ", jsonObject.optString("yw_order_sn"))
                                        .order("create_time").find(OrderInfo.class);
                                if (ordersList.size() > 0) {
                                    LitePal.deleteAll(OrderInfo.class, "order_number = ? ", jsonObject.optString("yw_order_sn"));

                                }
                                Order2MeidaSucc order2MeidaSucc = new Order2MeidaSucc();
                                order2MeidaSucc.setUid(jsonObject.optString("uid"));
                                order2MeidaSucc.setOrder_number(yw_order_sn);
                                order2MeidaSucc.setSave_time(String.valueOf(System.currentTimeMillis() / 1000));
                                if (order2MeidaSucc.save()) {
                                    Log.e(TAG, "to Media succ saveSucc "+yw_order_sn);
                                }
                                else{
                                    Log.e(TAG, "to Media succ saveFail "+yw_order_sn);
                                }
                            }
                        }
                    });
                    // The raw success payload goes to the third-party SDK, then PayManager
                    // receives code 32 with {"msg":"支付成功"}. This happens whether or not the CPS
                    // listener has run.
                    ThirdPartySDKImpl.getInstance().completionPayment(data);

                    PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));

                    jsonObject.put("c_game_id", SDKManager.getInstance().getAppKey());
                    jsonObject.put("pay_time", Time.formatSTime(new Date().getTime()));
                    jsonObject.put("device_id", DeviceInfo.getInstance(activity).getIMEI());
                    jsonObject.put("mac", SDKManager.getInstance().getMACAddress());
                    jsonObject.put("ip", SDKManager.getInstance().getIpAddress());
                    jsonObject.put("adid", SDKManager.getInstance().getAndroidId());
                    jsonObject.put("user_id",jsonObject.optString("uid"));

                    //弹出VIP页面
                    final String userId = jsonObject.optString("uid");
                    // The key is per user, for example "vip_link_look123" for uid 123, so the VIP
                    // page opens automatically at most once per user on this device.
                    final String saveSPKey = "vip_link_look"+userId;
                    final boolean vip_link_look = getSP(activity).getBoolean(saveSPKey, false);
                    if(!vip_link_look){
                        try {
                            final String vip_link = jsonObject.getString("vip_link");
                            // A missing vip_link throws JSONException, which is only logged. An
                            // empty vip_link skips both the menu update and the page.
                            if(!"".equals(vip_link)){
                                try {
                                    floatMenuList(jsonObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The VIP page opens 4000 ms later on the main thread, and the
                                // seen flag is written only then. Two successes within that window
                                // can therefore both schedule the page.
                                new Handler(Looper.getMainLooper())
                                        .postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                WebActivityContainer.payVipServer(activity, vip_link);
                                                SharedPreferences.Editor edit = getSP(activity).edit();
                                                edit.putBoolean(saveSPKey, true);
                                                edit.apply();
                                            }
                                        }, 1000 * 4);
                            }
                        } catch (JSONException e) {
                            com.brivovex.sdk.union.common.Log.w(TAG, "支付完成后" +e.getMessage());
                        }
                    }

                } catch (JSONException e) {
                    // On a parse failure the result is still reported, with placeholder role and
                    // product values, a null pay type, and the yw_order_sn and purchaseAmount left
                    // in the fields, which may come from an earlier order or be null. The dedup
                    // list still applies; ArrayList.contains handles a null order number.
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        //将支付成功结果上报第三方
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cpsSdk) {
                            PayParameter payParameter = new PayParameter();
                            payParameter.setApp_role_id("-1");
                            payParameter.setProduct_id("-1");
                            payParameter.setProduct("error");
                            payParameter.setJh_channel(SDKManager.getInstance().getChannelId());
                            payParameter.setUser_id(UserManager.getInstance().getUserInfo().getUid());
                            // No local type exists in this branch, so the log prints the
                            // instance's integer page type.
                            Log.i(TAG,"purchaseAmount: "+purchaseAmount+"_pay_type: "+"null"+"_type:"+type);
                            if(null == orderReportedList){
                                orderReportedList =new ArrayList<>();
                            }
                            //此判断防止重复增加
                            if(!orderReportedList.contains(yw_order_sn)){
                                cpsSdk.payResultEvent(yw_order_sn,true,purchaseAmount,null,payParameter);
                                orderReportedList.add(yw_order_sn);
                            }
                        }
                    });
                    e.printStackTrace();
                }
                //调用js中的functon回调
                if (null != function) {
                    function.onCallBack("true");
                }
            }

            // 红点新功能
            private void floatMenuList(JSONObject jsonObject) {
                //"menu_list":[{"type":1,"btn_name":"\u65b0\u6298\u6263\u7ba1\u5bb6","article_id":"176374"}]
                try {
                    String menu_list = jsonObject.getString("menu_list");
                    List<FloatButtonView.BtnData> btnDataList =
                            GsonUtil.gson().fromJson(menu_list, new TypeToken<List<FloatButtonView.BtnData>>() {
                            }.getType());
                    FloatWindowSmallView.updateFunctions(activity, btnDataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //付款失败通知
        webview.registerHandler("registFunFailFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG, "save order to litepal：0");
                // Only the first failure, and only when no success came first, reaches PayManager
                // as code 33. Later failures neither call the callback nor answer the page.
                if (!hasPaid) {
                    PayManager.getInstance().getPayCallback().onFinished(33, jsonData("支付失败"));
                    hasPaid = true;
                    if (null != function) {
                        function.onCallBack("true");
                    }
                }
            }
        });
        // When a third-party SDK is in use, registInnerPurchaseFunction routes the page's purchase
        // request through that SDK.
        if (ThirdPartySDKImpl.isUseThird()) {
            initSDKPay();
        }
    }

    /**
     * Registers the return-to-game handler shared by history, notice and user-center pages.
     */
    private void initUsercenterInter() {
        //( 历史充值 || 公告信息 || 用户中心 ) 返回游戏
        webview.registerHandler("registReturnGameFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the payment page (type 37) reports code 34 cancel, and only when neither
                // success nor failure has been reported and a pay callback exists.
                if (type == 37) {
                    if (!hasPaid && null != PayManager.getInstance().getPayCallback()) {
                        PayManager.getInstance().getPayCallback().onFinished(34, jsonData("取消支付"));
                    }
                }
                // function is used without a null check, so the bridge must supply a callback for
                // this handler.
                function.onCallBack("true");
                //相关删除消息
                handler.removeCallbacks(CLOSE_RUNNABLE);
                activity.finish();
                FloatConfig.single().notifyChange();
            }
        });
    }

    /**
     * Finishes the activity. initSDKPay posts it 4000 ms after a third-party pay result, and
     * registReturnGameFunction cancels it. Exceptions from finish are caught and printed.
     */
    public final Runnable CLOSE_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            if (activity == null) {
                return;
            }
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * The no-argument form enables the third-party login section; addInterface uses it only for
     * type 33.
     */
    private void initLoginInter() {
        initLoginInter(true);
    }

    /**
     * Always registers the screenshot, float-visibility and login-verify handlers. The third-party
     * login handlers follow only when disposeThird is true and a third-party SDK is in use; the
     * YYB branch and the generic branch are exclusive.
     */
    private void initLoginInter(boolean disposeThird) {

        // 游客模式下的截屏并写入用户名的密码上报
        webview.registerHandler("registScreenShotingFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> start");
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String userName = jsonObject.optString("user_name");
                    String userId = jsonObject.optString("user_id");
                    String passWord = jsonObject.optString("pwd");

                    SignUpPromptFragment.signUpInfo(userName, passWord);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface cpsSDKInterface) {
                            UserParameter userParameter = new UserParameter();
                            userParameter.setUserId(userId);
                            userParameter.setUserName(userName);
                            userParameter.setJh_channel(SDKManager.getInstance().getChannelId());
                            userParameter.setImei(DeviceInfo.getInstance(activity).getIMEI());
                            cpsSDKInterface.registerEvent(true, CPSType.RegisterType.mobile, null, userParameter, data);
                        }
                    });

                    //无论是否注册成功 只要触发截屏 属于截屏上报
                    com.brivovex.sdk.union.common.Log.i("registScreenShotingFunction---> END");
                    if (!TextUtils.isEmpty(passWord)) {
                        boolean isScreenShots = saveAccountInfo2Phone(userName, webview, activity);

                        Bundle bundle = new Bundle();
                        bundle.putString("password", passWord);

                        if (isScreenShots) {
                            ActivityContainer.invokeAction(activity, 39, bundle, null);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //关闭、显示浮标小按钮
        webview.registerHandler("registShowFloatFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    Log.i(TAG, "handler: " + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // Only float == 0 turns the float button off; any other value leaves the
                    // setting unchanged. A missing key throws and is only printed.
                    int aFloat = jsonObject.getInt("float");
                    if (aFloat == 0) {
                        SDKManager.getInstance().setShowFolat(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        //返回用户信息
        webview.registerHandler("registLoginVerifySuccessFunction", new BridgeHandler() {
            // Called once the page has verified a login.
            @Override
            public void handler(final String data, CallBackFunction function) {

                Log.d("loginSucc:", data);

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // user_name is read first. A missing anti_indulged_info therefore still
                    // updates user_name but leaves the static fatigue_state from an earlier login.
                    try {
                        user_name = jsonObject.getString("user_name");
                        JSONObject antiIndulgedInfo = jsonObject.getJSONObject("anti_indulged_info");
                        fatigue_state = antiIndulgedInfo.getString("fatigue_state");
                    } catch (JSONException e) {
                        com.brivovex.sdk.union.common.Log.w(TAG, "handler: null == anti_indulged_info");
                    }


                    // The installed package signatures are checked against fixed SHA-1, MD5 and
                    // SHA-256 fingerprints unless the YW_WASD meta-data equals "0". If any one
                    // list lacks its fingerprint, a non-cancelable dialog replaces the whole login
                    // flow below.
                    String yw_wasd = Util.getMetaData(activity, "YW_WASD");
                    List<String> sha1Stirngs = AppUtils.getAppSignaturesSHA1(activity);
                    List<String> md5Stirngs = AppUtils.getAppSignaturesMD5(activity);
                    List<String> sha256Stirngs = AppUtils.getAppSignaturesSHA256(activity);
                    String sha1 = "35:C8:AB:90:52:0B:C3:D3:84:F3:BB:06:42:71:7B:D5:48:54:D9:2F", sha256 = "F0:78:C7:B3:90:64:4D:80:CC:9D:24:E6:AC:6D:37:0A:6B:98:8C:9C:13:5C:D1:8C:D7:56:F3:98:FA:A0:FC:9C", md5 = "82:36:87:0E:9A:CA:50:7E:D1:1C:7A:09:9B:7D:9F:25";

                    if (!"0".equals(yw_wasd) &&( !(sha1Stirngs.contains(sha1) && md5Stirngs.contains(md5) && sha256Stirngs.contains(sha256))) ) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("提示")
                                .setMessage("安装包损坏，请安装最新版本，详情可联系客服。")
                                .setCancelable(false)
                                .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The first button kills the process; the second finishes
                                        // this page and opens the new-package page, with user_name
                                        // appended to COMMON_URL.newApk.
                                        dialog.dismiss();
                                        activity.finish();
                                        int myPid = android.os.Process.myPid();
                                        if (myPid != 0) {
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    }
                                }).setPositiveButton("新包", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                                WebActivityContainer.showNewApkPage(activity, COMMON_URL.newApk + user_name);
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {

                        // The game receives the raw login payload, and CPS gets a successful login
                        // event for user_id.
                        handle.handle(data);

                        LoginParameter loginParameter = new LoginParameter();
                        loginParameter.setImei(DeviceInfo.getInstance(activity).getIMEI());
                        loginParameter.setJh_channel(SDKManager.getInstance().getChannelId());
                        CpsSDKPlugin.getCpsSDK().loginEvent(jsonObject.optString("user_id"),
                                null, CPSType.LoginState.Success, loginParameter);
                        SharedPreferences sp = getSP(activity);
                        SharedPreferences.Editor editor = sp.edit();
                        // 是否已经自动登录过 关于账号切换
                        boolean selectAutoLogin = jsonObject.optBoolean(IS_SELECT_AUTO_LOGIN);
                        editor.putBoolean(IS_SELECT_AUTO_LOGIN, selectAutoLogin).apply();

                        String vData = jsonObject.optString(VOUCHER_URL);
                        String floatUrl = null;
                        try {
                            floatUrl = jsonObject.getString("float_url");
                        } catch (JSONException e) {
                            Log.w(TAG, "handler: 未找到 悬浮窗链接", e);
                        }
                        Log.d("TAG_VOUCHER", "JS-web: " + vData);

                        // The voucher URL is overwritten even when empty. float_url is written
                        // only when present and non-empty, so an older stored URL survives a login
                        // that omits it.
                        editor.putString(VOUCHER_URL, vData);
                        if (!TextUtils.isEmpty(floatUrl)) {
                            editor.putString(FLOAT_URL, floatUrl);
                        }
                        editor.apply();
                        final String vipToServer = jsonObject.optString("is_vip");
                        // Only is_vip "1" counts as VIP. When a user goes from non-VIP to VIP
                        // (wasVIP false, isVIP true), the VIP click state is reset to false;
                        // staying VIP keeps it.
                        final boolean isVIP = "1".equals(vipToServer);
                        final boolean wasVIP = FloatButtonView.ClickState.isVIP(activity);
                        FloatButtonView.ClickState.setIsVIP(activity, isVIP);
                        if (isVIP) {
                            if (!wasVIP) {
                                FloatButtonView.ClickState.setIsVIPClick(activity, false);
                            }
                        }

                        //获取弹出续费状态
                        String vip_push = jsonObject.optString("vip_push");
                        // optString never returns null, so only an empty string skips this. A
                        // non-empty vip_push opens the renewal page on the main thread.
                        if(null != vip_push && !"".equals(vip_push) ){
                            new Handler(Looper.getMainLooper())
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            WebActivityContainer.payVipServer(activity, vip_push);
                                        }
                                    });
                        }

                        //不支持更新游戏礼包时 不能传""(空字符串
                        final String update_gift_url = jsonObject.optString("update_gift_url");
                        Log.i(TAG, "update_gift_url: "+update_gift_url);
                        // An empty update_gift_url is not passed on, so SDKManager keeps its
                        // previous value.
                        if(!TextUtils.isEmpty(update_gift_url)){
                            Log.i(TAG, "SDKManager update_gift_url: "+update_gift_url);
                            SDKManager.getInstance().setUpdate_gift_url(update_gift_url);
                        }

                        try {
                            // summary is saved before flash is read. A payload with summary but no
                            // flash saves only the summary URL.
                            JSONObject activityLink = jsonObject.getJSONObject("activityLink");
                            String summaryURL = activityLink.getString("summary");
                            ActionFloatView.sp(activity).saveFloatUrl(summaryURL);
                            String flashURL = activityLink.getString("flash");
                            ActionFloatView.sp(activity).saveFlashUrl(flashURL);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The page gets "true" even when parsing failed or the signature dialog was shown.
                if (null != function) {
                    function.onCallBack("true");
                }
            }

            // 红点新功能
            private void floatMenuList(JSONObject jsonObject) {
                //"menu_list":[{"type":1,"btn_name":"\u65b0\u6298\u6263\u7ba1\u5bb6","article_id":"176374"}]
                try {
                    String menu_list = jsonObject.getString("menu_list");
                    List<FloatButtonView.BtnData> btnDataList =
                            GsonUtil.gson().fromJson(menu_list, new TypeToken<List<FloatButtonView.BtnData>>() {
                            }.getType());
                    FloatWindowSmallView.updateFunctions(activity, btnDataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        if (!disposeThird) {
            return;
        }
        if (!ThirdPartySDKImpl.isUseThird()) {
            return;
        }
        // The YYB branch registers a login trigger and may start auto-login; every other
        // third-party status uses the generic normalThirdSdkLogin handler.
        if (ThirdPartySDKImpl.getStatus() == ThirdPartySDKImpl.StatueType.YYB) {

            webview.registerHandler("yybLogin", new BridgeHandler() {
                @Override
                public void handler(String data, CallBackFunction function) {
                    // The page sends the request code as a bare integer string; a non-numeric
                    // string throws NumberFormatException inside the handler.
                    int requestCode = Integer.parseInt(data);
                    new BasePreference(activity).setBoolean("canYsdkLogin", true);
                    ThirdPartySDKImpl.getInstance().login(activity, requestCode);
                }
            });
            com.brivovex.sdk.union.common.Log.i("ysdk auto login:" + isFirstEnter);
            // isFirstEnter is cleared right after the asynchronous request starts, not when it
            // completes. Result 4113 maps the open_id, and a mapping code of 229 forwards extParam
            // to thirdPartyLogins without a reply callback.
            if (isFirstEnter) {

                ThirdPartySDKImpl.getInstance().setActivity(activity);
                ThirdPartySDKImpl.getInstance().getMapThirdSdk(new ICallback() {
                    @Override
                    public void onFinished(int retCode, JSONObject data) {
                        if (retCode == 4113) {
                            try {
                                ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, data.getString("open_id"), new ICallback() {
                                    @Override
                                    public void onFinished(int code, JSONObject extParam) {
                                        com.brivovex.sdk.union.common.Log.i("ysdk auto login:" + code + " " + extParam.toString());
                                        if (code == 229) {
                                            webview.callHandler("thirdPartyLogins", extParam.toString(), null);
                                        }
                                    }
                                }, ThirdPartySDKImpl.getInstance().getAppid(activity));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                isFirstEnter = false;
            }
        } else { // 通用第三方登录
            webview.registerHandler("normalThirdSdkLogin", new BridgeHandler() {
                @Override
                public void handler(String s, CallBackFunction callBackFunction) {
                    com.brivovex.sdk.union.common.Log.d(TAG, "third 调用三方登录：" + System.currentTimeMillis());
                    // 此时的fragment不为null
                    ThirdPartySDKImpl.getInstance().login(activity, fragment, new ICallback() {
                        @Override
                        public void onFinished(int retCode, JSONObject thirdData) {
                            // retCode 0 forwards the msg string to thirdLoginCallback; 1 or 2
                            // closes the web container; other codes are ignored.
                            if (retCode == 0) {
                                try {
                                    thirdLoginCallback(thirdData.getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (retCode == 1 || retCode == 2) {
                                WebActivityContainer.finshActivity();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * An empty voucher is only logged, and the value, possibly null, is still sent to
     * transferVoucherData.
     */
    private void initVoucherPage() {
        if (TextUtils.isEmpty(voucherData)) {
            Log.d(TAG, "initVoucherPage: null or empty");
        }
        webview.callHandler("transferVoucherData", voucherData, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Builds the registJSInitial payload from three objects: attObj (attribute report fields, with
     * "NULL" strings for fields that have no value on Android), extObj (device extras), and
     * top-level SDK and app identifiers plus login flags.
     */
    private void initObj() {
        final JSONObject initObj = new JSONObject();

        final JSONObject extObj = new JSONObject();
        final JSONObject attObj = new JSONObject();

        String channel = SDKManager.getInstance().getChannelId();
        device_id = DeviceInfo.getInstance(activity).getIMEI();
        String inip = IntenetUtil.getLocalIpAddress();
        String istablet = String.valueOf(AndroidOSInfo.isPad(activity));
        String mac = DeviceInfo.getMACAddress();
        String network = IntenetUtil.getNetwork(activity);
        String op = AndroidOSInfo.getOperator(activity);
        Point resPoi = ScreenUtils.getRealResolution(activity);
        // Real screen resolution written as width*height, for example 1080*2400.
        String resolution = resPoi.x + "*" + resPoi.y;
        String bundleid = activity.getPackageName();
        String devicetype = AndroidOSInfo.getSystemModel();
        String os = "android";
        String osversion = AndroidOSInfo.getAndroidVersion();

        String time = String.valueOf(System.currentTimeMillis());
        String uuid = SDKManager.getInstance().getDeviceId();
        String android_id = AndroidOSInfo.getAndroidId(activity);

        // YYB builds send is_ysdk "0" and all others "1".
        String is_ysdk = ThirdPartySDKImpl.isYYB() ? "0" : "1";
        String apkVer = ApkInfo.getApkVersion(activity);
        String app_id = SDKManager.getInstance().getAppKey();
        String sdk_version = SDKManager.getInstance().getSdkVersion();

        activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        SharedPreferences sp = getSP(activity);

        // Reflects the last login payload or logout stored in JS_WEB_SP; false when never written.
        boolean isSelectAutoLogin = sp.getBoolean(IS_SELECT_AUTO_LOGIN, false);

        try {
            attObj.put("appid", app_id);
            attObj.put("bundleid", bundleid);
            attObj.put("channelid", channel);
            attObj.put("currencyamount", "NULL");
            attObj.put("device_id", device_id);
            attObj.put("devicetype", devicetype);
            attObj.put("idfv", "NULL");// IOS地址
            attObj.put("inip", inip);
            attObj.put("istablet", istablet);
            attObj.put("network", network);
            attObj.put("op", op);
            attObj.put("os", os);
            attObj.put("osversion", osversion);
            attObj.put("resolution", resolution);
            attObj.put("sdkVersion", sdk_version);
            attObj.put("time", time);
            attObj.put("transactionid", "NULL");
            attObj.put("uuid", uuid);
            attObj.put("what", "attribute");
            attObj.put("who", "NULL");
            attObj.put("zfmenttype", "NULL");
            attObj.put("zftype", "NULL");
            attObj.put("isUploadActive", "1");

            String wifiName = null;
            // WifiInfo.getSSID is used as returned. If no connection info exists, wifiName stays
            // null, and Android's JSONObject.put removes the key instead of storing null.
            WifiManager wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wm.getConnectionInfo();
            if (wi != null) {
                wifiName = wi.getSSID();
            }

            attObj.put("wifiname", wifiName);
            attObj.put("set_ums_wx_sdk", "1");

            extObj.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
            extObj.put("android_version", SDKManager.getInstance().getAndroidVersion());
            extObj.put("device_id", DeviceInfo.getInstance(activity).getDeviceUUID());
            extObj.put("device_name", DeviceInfo.getInstance(activity).getDeviceName());
            extObj.put("imei", DeviceInfo.getInstance(activity).getIMEIDefaultNull());
            extObj.put("ip_addr", IntenetUtil.getLocalIpAddress());
            extObj.put("os", "android");
            extObj.put("jh_channel", SDKManager.getInstance().getChannelId());
            extObj.put("sdk_version", SDKManager.getInstance().getSdkVersion());
            extObj.put("wifiname", wifiName);
            extObj.put("op", op);
            extObj.put("oaid", DeviceInfo.getInstance(activity).getOAID());
            String isEmu = EmulatorUtils.isEmulator(activity);
            // EmulatorUtils must return a JSON string holding a boolean isEmulator. true gives
            // system_proprety 2 and false gives 0; a missing value fails when unboxed, which the
            // JSONException catch does not cover.
            JSONObject jsonObject = new JSONObject(isEmu);
            extObj.put("system_proprety", ((Boolean) jsonObject.opt("isEmulator")) ? 2 : 0);
            String uuidAndroid = GlobalParams.getLocalUUID(activity);
            String android_id_new = "";
            try {
                android_id_new = DeviceInfo.getInstance(activity).getAndroidId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            extObj.put("android_uuid", uuidAndroid);
            extObj.put("android_id", android_id_new);
            // The key includes a trailing space, so the page sees it under exactly "appkey ".
            extObj.put("appkey ", app_id);
            initObj.put("attributeReportParams", attObj);
            initObj.put("extra_data", extObj);
            initObj.put("game_version", apkVer);
            initObj.put("jh_app_id", app_id);
            initObj.put("jh_channel", channel);
            initObj.put("sdk_version", sdk_version);
            initObj.put("is_ysdk", is_ysdk);
            initObj.put("isSelectAutoLogin", isSelectAutoLogin);
            BasePreference basePreference = new BasePreference(activity);
            // third_sdk_status comes from BasePreference and defaults to false.
            initObj.put("third_sdk_status", basePreference.getBoolean("third_sdk_status", false));
            com.brivovex.sdk.union.common.Log.e(initObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("hahahahahahhahaha", "initObj: " + initObj.toString());
        webview.callHandler("registJSInitial", initObj.toString(), new CallBackFunction() {
            @Override
            public void onCallBack(String ret) {
                com.brivovex.sdk.union.common.Log.i(ret);
            }
        });
    }

    /**
     * Draws the WebView into its drawing cache bitmap and writes it as userName.png under
     * DCIM/Camera. This needs the drawing cache enabled, as types 33, 80 and 83 do. Returns true
     * only when the PNG was written and the media scanner was notified.
     */
    private boolean saveAccountInfo2Phone(String userName, WebViewBase webView, Activity activity) {
        String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        Bitmap newb = webView.getDrawingCache();
        Canvas canvas = new Canvas(newb);
        webView.draw(canvas);

        //保存到本地
        boolean isSave;
        File file = new File(path + userName + ".png");
        File p = new File(path);
        if (!p.exists()) {
            p.mkdirs();
        }
        try {
            File parent = file.getCanonicalFile().getParentFile();
            // The canonical parent must be the Camera directory itself. A userName such as "../x"
            // resolves to DCIM, so no file is written and false is returned.
            if (parent == null || !parent.equals(p.getCanonicalFile())) {
                return false;
            }
            FileOutputStream fos = new FileOutputStream(file);

            // PNG is lossless, so the quality value 90 has no effect on the output.
            isSave = newb.compress(Bitmap.CompressFormat.PNG, 90, fos);
            if (isSave) {
                fos.flush();
                fos.close();
                //发送广播 在手机相册中显示
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                // The media scan broadcast makes the new image appear in the gallery.
                activity.sendBroadcast(intent);
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {
            return false;
        }
    }

    //生命周期 回调函数
    @Override
    public void onGameResume() {
        // After the first resume, each return marks the page as in front. On the payment page
        // (type 37), checkOrder is scheduled 2000 ms later.
        if (isFirstEnterPay) {
            isFirstEnterPay = false;
        } else {
            isFront = true;
            if (type == 37) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "支付：checkOrder");
                            checkOrder();
                        }
                    }, (2 * 1000));
                }
            }
        }

    }

    @Override
    public void onGamePause() {
        // A pause inside the 2000 ms window makes the pending checkOrder do nothing.
        isFront = false;
    }

    private void checkOrder() {
        Log.d(TAG, "checkOrder ifFront: " + isFront);

        // Asks the page to close its order frame and then to recheck the order state; neither
        // reply is used.
        if (isFront) {
            webview.callHandler("closeOrderFrame", "1", new CallBackFunction() {
                @Override
                public void onCallBack(String s) {

                }
            });

            webview.callHandler("checkOrderState", null, new CallBackFunction() {
                @Override
                public void onCallBack(String s) {

                }
            });
        }
    }

    /**
     * Maps openId through ThirdSdkUniqueCommon with the YYB app id. A code of 229 clears
     * Util.YYB_LOGIN_FIRST and passes extParam to thirdPartyLogins.
     */
    public void ysdkthirdPartyLogins(String openId, String accessToken) {

        ThirdSdkUniqueCommon.getInstance().getMapThirdSdk(activity, openId, new ICallback() {
            // 229 为登录成功状态码
            @Override
            public void onFinished(int code, JSONObject extParam) {
                if (code == 229) {
                    Util.YYB_LOGIN_FIRST = false;
                    webview.callHandler("thirdPartyLogins", extParam.toString(), new CallBackFunction() {
                        @Override
                        public void onCallBack(String s) {
                        }
                    });
                }
            }
        }, ThirdPartySDKImpl.getInstance().getAppid(activity));
    }

    /**
     * Uses the order number, saved value and count stored by initPayYsdk. Code 4352 from the SDK
     * becomes PayManager code 32 with {"msg":"支付成功"}.
     */
    private void ysdkInnerPurchaseFunctionSuc(boolean isReportServer) {
        String orderSn = this.orderSn;
        String saveValue = this.saveValue;
        String count = String.valueOf(productCount);
        ThirdPartySDKImpl.getInstance().ysdkInnerPurchaseFunctionSuc(activity, orderSn, saveValue, count
                , new ICallback() {
                    @Override
                    public void onFinished(int code, JSONObject extParam) {
                        if (code == 4352) {
                            PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));
                        }
                    }
                });
    }


    /**
     * Registers the YSDK purchase handler. It stores order fields, sets the SDK's user, imei and
     * channel parameters, then asks the SDK to check the order before any charge.
     */
    public void initPayYsdk() {
        webview.registerHandler("registInnerPurchaseFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    isYsdkCanClose = false;
                    final JSONObject obj = new JSONObject(data);

                    orderSn = obj.optString("order_sn");
                    productCount = obj.optInt("total_fee");
                    int exchangeRate = obj.optInt("exchange_rate");
                    // Converts fen to a whole saved amount. total_fee 600 with exchange_rate 10
                    // gives 6.0 * 10 = 60, sent as "60"; a missing exchange_rate gives 0 and "0".
                    // A missing total_fee throws here and leaves isYsdkCanClose false.
                    saveValue = String.valueOf((int) (obj.getDouble("total_fee") / 100 * exchangeRate));

                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id", UserManager.getInstance().getUserInfo().getUid());
                    map.put("imei", AndroidOSInfo.getIMEI(fragment));
                    map.put("plain_id", SDKManager.getInstance().getChannelId());
                    ThirdPartySDKImpl.getInstance().setParams(map);
                    ThirdPartySDKImpl.getInstance().checkOrder(activity, new ICallback() {
                        @Override
                        public void onFinished(int retCode, JSONObject data) {
                            isYsdkCanClose = true;
                            // Check result 924 starts a recharge for saveValue, and a recharge
                            // result of 4353 reports success through ysdkInnerPurchaseFunctionSuc.
                            // Result 233 reports success at once and closes the page.
                            if (retCode == 924) {
                                ThirdPartySDKImpl.getInstance().recharge(activity, obj, "1"
                                        , saveValue, false, null, "ysdkExt", new ICallback() {
                                            @Override
                                            public void onFinished(int retCode, JSONObject data) {
                                                //充值返回码
                                                if (retCode == 4353) {
                                                    ysdkInnerPurchaseFunctionSuc(true);
                                                }
                                            }
                                        });
                            } else if (retCode == 233) {
                                PayManager.getInstance().getPayCallback().onFinished(32, jsonData("支付成功"));
                                activity.finish();


                            }
                        }
                    }, orderSn);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Passes the purchase payload to the generic third-party pay. The SDK's result code goes to
     * PayManager unchanged, and the page closes 4000 ms later unless registReturnGameFunction
     * removes CLOSE_RUNNABLE first.
     */
    private void initSDKPay() {
        webview.registerHandler("registInnerPurchaseFunction", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    isYsdkCanClose = false;
                    ThirdPartySDKImpl.getInstance().pay(activity, data, new ICallback() {
                        @Override
                        public void onFinished(int retCode, JSONObject extParam) {
                            isYsdkCanClose = true;
                            // A null result is replaced so PayManager always receives a JSON
                            // object: {"msg":"支付成功"} for code 32, {"msg":"unknown"} for any other
                            // code.
                            if (extParam == null) {
                                if (retCode == 32) {
                                    extParam = jsonData("支付成功");
                                } else {
                                    extParam = jsonData("unknown");
                                }
                            }
                            com.brivovex.sdk.union.common.Log.d("三方支付", "data=" + extParam.toString() + "\tcode=" + retCode);
                            PayManager.getInstance().getPayCallback().onFinished(retCode, extParam);
                            handler.postDelayed(CLOSE_RUNNABLE, 2000 * 2);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Both user_name and pass are required; user_name is used as the open id and pass as the
     * access token. A missing key is only printed.
     */
    public void yybThirdLoginCallback(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String user_name = jsonObject.getString("user_name");
            String pass = jsonObject.getString("pass");
            ysdkthirdPartyLogins(user_name, pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the voucher data and pushes it to the page at once, so calling this after
     * construction replaces the null sent at setup.
     */
    public void setVoucherData(String voucherData) {
        this.voucherData = voucherData;
        initVoucherPage();
    }
}
