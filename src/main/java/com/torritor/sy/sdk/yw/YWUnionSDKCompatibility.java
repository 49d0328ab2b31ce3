/*
 * The union SDK as the channel platform sees it (the Controller UnionSDK hands out). Init starts
 * CUSDK and SDKManager, then reports the activation and asks the age badge. Action 33 opens the
 * login page, with the auto-login screen first when the player chose auto-login and an account is
 * saved; after a login the uid is set and the post-login work (exit notice, polling, bind-phone
 * prompt or bulletin) runs before the result goes up. Action 35 shows the exit dialog with the
 * stored exit notice and answers 27 on quit. Pay opens the pay page (37) with the pay parameters
 * kept in PayManager, reports go to LogModel with the init activity, and the lifecycle reaches the
 * float ball, the open web page and the third-party SDK.
 */
package com.torritor.sy.sdk.yw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.norteria.core.Controller;
import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.LogoutCallback;
import com.brivovex.sdk.union.CUSDK;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.model.LogModel;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.AutoLoginFragment;
import com.brivovex.sdk.union.ui.BulletinFragment;
import com.brivovex.sdk.union.ui.SuitAgeUtil;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.floatwidget.FloatButtonView;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.ui.floatwidget.RemindFloat;
import com.brivovex.sdk.union.util.AccountFileIOUtil;
import com.brivovex.sdk.union.util.AntiAddiction;
import com.brivovex.sdk.union.util.NetUtils;
import com.brivovex.sdk.union.util.PollingMediaOrder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the init flag and the three callbacks stored by the setters, state lives in the SDK
 * singletons it calls, such as CUSDK, SDKManager, UserManager, PayManager and ActivityContainer.
 */
public class YWUnionSDKCompatibility implements Controller {
    /**
     * How long the auto-login screen stays before the login page opens, unless closed earlier.
     */
    private static final long AUTO_LOGIN_MILLIS = 2000;

    /**
     * Becomes true only inside SDKManager's init answer, whatever code that answer carries, so it
     * stays false when init threw; getOaid and getSDKInfo answer -1 while it is false.
     */
    private boolean isInit;
    /**
     * Used by action 33 when invokeAction gets a null callback.
     */
    private ICallback loginAccountCallback;
    /**
     * switchingAccount calls this without a null check, so it must be set before that screen
     * reports a switch.
     */
    private ICallback startSwitchingAccountCallback;
    /**
     * Optional; logout checks it for null.
     */
    private LogoutCallback logoutCallback;

    /**
     * SDKManager answers 64 once its init request is done (or failed); an exception while starting
     * answers 65.
     */
    @Override
    public void init(final Activity activity, int orientation, boolean isSupportAnti, final ICallback callback) {
        try {
            // CUSDK starts first; logReport, logout and initUserInfo later take their context from
            // CUSDK's init context.
            CUSDK.getInstance().init(activity);
            SDKManager.getInstance().init(activity, new ICallback() {
                @Override
                public void onFinished(int retCode, JSONObject jsonObject) {
                    // Set before the game hears back, so a getOaid or getSDKInfo call made from
                    // inside the game's callback already sees true.
                    isInit = true;
                    NetUtils.upInitInfo(activity);
                    // The age request uses the app key, which SDKManager offers here once its init
                    // has answered.
                    SuitAgeUtil.getInstance().getSuitAge(activity, SDKManager.getInstance().getAppKey());
                    // SDKManager's code and data reach the game unchanged.
                    callback.onFinished(retCode, jsonObject);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFinished(65, new JSONObject());
        }
    }

    @Override
    public void invokeAction(Activity activity, int actionType, Bundle bundle, ICallback callback) {
        // Any other action type is ignored, and its callback is never called.
        if (actionType == 33) {
            login(activity, callback == null ? loginAccountCallback : callback);
        } else if (actionType == 35) {
            exit(activity, callback);
        }
    }

    private void login(final Activity activity, ICallback callback) {
        // One LoginCallback serves both paths below, so the post-login work is the same whether or
        // not the auto-login screen came first.
        final ICallback loginCallback = new LoginCallback(activity, callback);
        final SharedPreferences sp = activity.getSharedPreferences(JsWebviewInterface.SP_NAME, Context.MODE_PRIVATE);
        String savedAccount = AccountFileIOUtil.getSaveUserInfo(activity);
        // Auto-login needs both the player's saved choice and a saved account; if either is
        // missing, the login page opens at once.
        if (!sp.getBoolean(JsWebviewInterface.IS_SELECT_AUTO_LOGIN, false) || savedAccount == null) {
            WebActivityContainer.invokeAction(activity, 33, COMMON_URL.URL_LOGIN, loginCallback);
            return;
        }
        try {
            // The saved account is read as a JSON array, and its first entry's user_name is shown;
            // if the JSON does not parse, the screen still opens without a new name being set.
            AutoLoginFragment.setUserName(new JSONArray(savedAccount).getJSONObject(0).optString("user_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Whenever the auto-login screen answers, the login page opens with the same login
        // callback.
        ActivityContainer.invokeAction(activity, ActivityContainer.ACTION_AUTO_LOGIN, null, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // The screen's button drops the auto-login choice, so the page asks for an account.
                if (AutoLoginFragment.getIsClickSA()) {
                    sp.edit().putBoolean(JsWebviewInterface.IS_SELECT_AUTO_LOGIN, false).apply();
                }
                WebActivityContainer.invokeAction(activity, 33, COMMON_URL.URL_LOGIN, loginCallback);
            }
        });
        // Runs on the main looper after AUTO_LOGIN_MILLIS; the action-code check keeps it from
        // finishing some other ActivityContainer screen, and the null check covers a screen that
        // is already gone.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityContainer.getActionCode() == ActivityContainer.ACTION_AUTO_LOGIN && ActivityContainer.getActivity() != null) {
                    ActivityContainer.getActivity().finish();
                }
            }
        }, AUTO_LOGIN_MILLIS);
    }

    /**
     * Runs the post-login work on success (funCode 0), then passes every result on.
     */
    private static class LoginCallback implements ICallback {
        private final Activity activity;
        private final ICallback callback;

        LoginCallback(Activity activity, ICallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void onFinished(int funCode, JSONObject jsonObject) {
            // Other codes skip the post-login work but still reach the game at the end.
            if (funCode == 0) {
                // optString gives an empty string when uid is absent, and that empty value is then
                // used in every call below.
                String uid = jsonObject.optString("uid");
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // The uid is set on the shared UserInfo first; the calls below pass it together
                // with that same object's access token.
                userInfo.setUid(uid);
                // Fetches the exit notice whose image the exit dialog later loads from the app's
                // files directory.
                SDKManager.getInstance().getExitNotice(activity, uid);
                SharedPreferences sp = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
                // Anti-addiction polling runs only when the NorteriaConfig flag yw_open_pollanti
                // is true; is_guest true becomes "1", and otherwise an empty string is set.
                if (sp.getBoolean("yw_open_pollanti", false)) {
                    AntiAddiction.getInstance().setIs_guest(sp.getBoolean("is_guest", false) ? "1" : "");
                    AntiAddiction.getInstance().polling(activity, uid, userInfo.getAccessToken());
                }
                PollingMediaOrder.getInstance().deleteAll(uid, userInfo.getAccessToken());
                PollingMediaOrder.getInstance().polling(uid, userInfo.getAccessToken());
                PollingMediaOrder.getInstance().pollUserStatus(activity, uid);
                // "0".equals also handles a null bindStatus: only "0" opens screen 38, and any
                // other value, null included, shows the bulletin.
                if ("0".equals(COMMON_URL.bindStatus)) {
                    ActivityContainer.invokeAction(activity, 38, null, null);
                } else {
                    BulletinFragment.showBulletin(activity);
                }
            }
            // Runs after the post-login calls have been started, so the game hears of the login
            // after the uid is set and polling is under way.
            callback.onFinished(funCode, jsonObject);
        }
    }

    private void exit(Activity activity, final ICallback callback) {
        SharedPreferences sp = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // The message is the stored exit_explain text, or empty when none is stored; the negative
        // button only closes the dialog and sends nothing to the callback.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage(sp.getString("exit_explain", ""))
                .setNegativeButton("继续游戏", null)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 27 is the only answer this dialog ever sends, and only from this button.
                        callback.onFinished(27, new JSONObject());
                    }
                });
        // The image SDKManager saved from the exit notice, when there is one.
        Bitmap exitImage = BitmapFactory.decodeFile(activity.getFilesDir().getAbsolutePath() + "/exitImage/exitImage.png");
        // decodeFile gives null when the file is absent or cannot be decoded, and the dialog then
        // shows text only.
        if (exitImage != null) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageBitmap(exitImage);
            builder.setView(imageView);
        }
        builder.show();
    }

    @Override
    public void onPay(Activity activity, HashMap<String, Object> payParams, final ICallback callback) {
        // As on the page's own return, back on the pay page is a cancel (34) only while the page
        // has not answered paid (32), failed (33) or cancelled.
        ICallback payCallback = new ICallback() {
            // Example: the answers 32 then 34 pass only 32, and 34 then 34 pass one 34; codes
            // other than 32, 33 and 34 always pass.
            private boolean answered;

            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                if (retCode == 34 && answered) {
                    return;
                }
                answered |= retCode == 32 || retCode == 33 || retCode == 34;
                callback.onFinished(retCode, jsonObject);
            }
        };
        // The basic params are stored in PayManager before the page opens, so they are already
        // there when the pay page reads them.
        PayManager.getInstance().setBasicParams(payParams);
        // PayManager gets the same wrapper as the page, so answers from either path share one
        // answered flag.
        PayManager.getInstance().setPayCallback(payCallback);
        WebActivityContainer.invokeAction(activity, 37, COMMON_URL.URL_PAY, payCallback);
    }

    @Override
    public void logReport(int type, HashMap<String, String> params) {
        // Reports use the activity from CUSDK's init rather than the caller's, so init must have
        // run first.
        Activity activity = CUSDK.getInstance().getInitContext();
        // The player info is saved before the report is sent.
        LogModel.savePlayerInfo(params);
        LogModel.logReport(activity, type, params, activity);
    }

    /**
     * The start-switch screen decides; only a switch reaches the switching callback.
     */
    @Override
    public void switchingAccount(Activity activity) {
        ActivityContainer.invokeAction(activity, ActivityContainer.ACTION_START_SWITCH, null, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // Any other outcome is dropped, and the game hears nothing.
                if (ActivityContainer.isStartSwitch()) {
                    startSwitchingAccountCallback.onFinished(retCode, jsonObject);
                }
            }
        });
    }

    @Override
    public void logout() {
        // Clears the stored user by passing null info, and removes the float ball before the
        // game's logout callback runs.
        UserManager.getInstance().storeUserInfo(CUSDK.getInstance().getInitContext(), null, null);
        onCloseFloatWidget();
        if (logoutCallback != null) {
            logoutCallback.logout();
        }
    }

    @Override
    public void initUserInfo(String userID, String userName, String token) {
        // A fresh UserInfo carries only uid, name and token; it is stored through UserManager with
        // CUSDK's init context.
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(userID);
        userInfo.setUserName(userName);
        userInfo.setAccessToken(token);
        UserManager.getInstance().storeUserInfo(CUSDK.getInstance().getInitContext(), userInfo, null);
    }

    @Override
    public void setStartSwitchingAccountCallback(ICallback callback) {
        startSwitchingAccountCallback = callback;
    }

    @Override
    public void setLoginAccountCallback(ICallback callback) {
        loginAccountCallback = callback;
    }

    /**
     * The real-name results of the SDK's pages (all but the trigger page) answer this callback.
     */
    @Override
    public void setRealNameCallback(ICallback callback) {
        FloatButtonView.setAuthenCallback(callback);
    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    /**
     * Opens the anti-addiction page stored at login with the given quit type; nothing is shown
     * while none is stored.
     */
    @Override
    public void showTrigAntiIndulgence(Activity activity, int type, ICallback callback) {
        // With the empty default, a missing key opens nothing and the callback is never called.
        String url = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE).getString("antiindulgence_dialog", "");
        if (!TextUtils.isEmpty(url)) {
            // The type is appended as a query: for type 2, the page opens at the stored url
            // followed by "?quit_type=2".
            WebActivityContainer.showTrigAntiIndulgence(activity, url + "?quit_type=" + type, callback);
        }
    }

    @Override
    public void onShowFloatWidget(Activity activity) {
        // The login page can turn the float ball off.
        if (!SDKManager.getInstance().isShowFolat()) {
            return;
        }
        // The remind check runs before the float window is shown.
        RemindFloat.check(activity);
        try {
            // A failure to show the float window is printed and swallowed, so the game goes on.
            FloatWindowSmallView.showFloatWindow(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCloseFloatWidget() {
        CUSDK.getInstance().onCloseFloatWidget();
    }

    /**
     * -1 before init; 1 with the OAID when the device's OAID service answered, else 0.
     */
    @Override
    public void getOaid(Context context, final ICallback callback) {
        // The callback answers -1 at once, and no device lookup is made.
        if (!isInit) {
            callback.onFinished(-1, new JSONObject());
            return;
        }
        // Each answer from the listener reaches the callback; isFinal selects 1 or 0.
        DeviceInfo.getInstance(context).getDeviceId(new DeviceInfo.DeviceIdGetListener() {
            @Override
            public void result(String imei, boolean isFinal, String oaid, String androidId) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // JSONObject.put with a null value removes the key, so a null OAID leaves oaid
                    // out of the answer.
                    jsonObject.put("oaid", oaid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFinished(isFinal ? 1 : 0, jsonObject);
            }
        });
    }

    /**
     * -1 before init; 1 with the SDK version, app key and channel after.
     */
    @Override
    public void getSDKInfo(Context context, ICallback callback) {
        JSONObject jsonObject = new JSONObject();
        // The same empty object answers -1 before init.
        if (!isInit) {
            callback.onFinished(-1, jsonObject);
            return;
        }
        try {
            jsonObject.put("sdk_version", SDKManager.getInstance().getSdkVersion());
            jsonObject.put("appkey", SDKManager.getInstance().getAppKey());
            jsonObject.put("channel", SDKManager.getInstance().getChannelId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onFinished(1, jsonObject);
    }

    @Override
    public void onCreate(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        // The float window and the web login page hear about resume before the third-party SDK
        // does.
        FloatWindowSmallView.onResume();
        WebLoginFragment.onGameResume();
        ThirdPartySDKImpl.getInstance().onSDKResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        // Pause reaches the same three parts as resume, in the same order.
        FloatWindowSmallView.onPause();
        WebLoginFragment.onGamePause();
        ThirdPartySDKImpl.getInstance().onSDKPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        ThirdPartySDKImpl.getInstance().onSDKRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // The float window is told first, and then the third-party SDK is destroyed.
        FloatWindowSmallView.onDestroy();
        ThirdPartySDKImpl.getInstance().onSDKDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ThirdPartySDKImpl.getInstance().sdkHandleIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only the request code, result code and data are forwarded; the activity is not passed
        // on.
        ThirdPartySDKImpl.getInstance().onSDKActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ThirdPartySDKImpl.getInstance().onConfigurationChanged(activity, newConfig);
    }
}
