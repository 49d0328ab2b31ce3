/*
 * Adapts the host framework's Project contract onto the UnionSDK singleton. Every lifecycle,
 * account, payment, reporting and device call is forwarded to UnionSDK, and its numeric result
 * codes are turned into LWCallBackListener success or failure calls. Initialization registers a
 * switch-account hook that re-enters login, and on result 64 it loads SDKInfo, whose game id,
 * secret, channel and app key are then merged into every successful login payload. The account
 * listener stored by setAccountCallBackLister is shared by the registered login callback and by
 * every later login, so it has to be set before a login or an account switch fires. Exit and back
 * press lead to the same UnionSDK call, which finishes the activity and kills the process on code
 * 27.
 */
package com.norteria.third.appmarket;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.project.LWPlatform;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.norteria.platform.ywsdk.UnionSDK;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.LogoutCallback;
import com.norteria.third.appmarket.info.SDKInfo;
import com.brivovex.sdk.union.ui.SplashScreenActivity;
import com.brivovex.sdk.union.util.CrashHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import site.melradex.tools.sdk.SDKAnnotation;

@SDKAnnotation(packageName = "com.prinodor.platform.get", interClasses = {LWPlatform.class}, sdkName = "LWThirdInterface", key = "yw")
public class YWThirdSDKProjectImpl extends Project {
    private final String TAG = getClass().getCanonicalName();
    private Handler mHandler = new Handler();

    private static volatile YWThirdSDKProjectImpl INSTANCE;

    // Lazy singleton with double-checked locking; the volatile field makes a second thread that
    // skips the lock see a fully constructed instance.
    public static YWThirdSDKProjectImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (YWThirdSDKProjectImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YWThirdSDKProjectImpl();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void startSplashFragment(Activity activity, boolean isFirstOpenLssued) {
        // The splash result comes back through onActivityResult with request code 907, and that
        // method passes it to UnionSDK unchanged.
        Intent intent = new Intent(activity, SplashScreenActivity.class);
        activity.startActivityForResult(intent, 907);
    }

    @Override
    public void initApplication(Application application) {
        // The crash handler is set up at application creation and again, with context and
        // application, in initAttach.
        CrashHandler.getInstance().init(application);
    }

    @Override
    public void initAttach(Context context, Application application) {
        // The base class attach runs first, so its setup is in place before the crash handler
        // attaches.
        super.initAttach(context, application);
        Log.d("FX_Third", "initAttach");
        CrashHandler.getInstance().initAttach(context, application);
    }


    @Override
    public void showTrigAntiIndulgence(final Activity activity, int type, final LWCallBackListener realNameCallback) {
        // Reads the stored dialog address from the private NorteriaConfig preferences and falls back
        // to the default when the key is absent; the value is only logged, and UnionSDK gets just
        // the activity and type.
        String dialog_url_string = activity
                .getSharedPreferences("NorteriaConfig",
                        Context.MODE_PRIVATE)
                .getString("antiindulgence_dialog", "");
        Log.i("弹窗url", dialog_url_string);

        // retCode is not checked; every result reaches the listener as onSuccess with the raw
        // JSON.
        UnionSDK.getInstance().showTrigAntiIndulgence(activity, type, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                realNameCallback.onSuccess(jsonObject);
            }
        });
    }

    @Override
    public void init(final Activity activity, boolean isSupportAnti, Orientation orientation, final LWCallBackListener initCallBackListener) {
        //切换账号时重新发起登录
        UnionSDK.getInstance().setStartSwitchingAccountCallback(new ICallback() {
            @Override
            public void onFinished(int actionType, JSONObject jsonObject) {
                LogUtils.d(TAG, "setStartSwitchingAccountCallback  jsonObject = " + jsonObject.toString());
                // Passing null is fine because login ignores the map; the switch result goes to
                // the same stored account listener as a normal login.
                login(activity, null);
            }
        });
        // The orientation is passed as its numeric index, not as the enum.
        UnionSDK.getInstance().init(activity, orientation.getIndex(), isSupportAnti, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // Only 64 counts as success, for example 64 leads to SDKInfo loading, while 0 or
                // 65 reports failure code 99; SDKInfo loads before the listener fires, so its
                // values exist when a login payload is built.
                if (64 == retCode) {
                    SDKInfo.getInstance().init(activity);
                    // The listener is optional; when it is null the init result is dropped.
                    if (initCallBackListener != null) {
                        initCallBackListener.onSuccess("初始化成功");
                    }
                } else {
                    if (initCallBackListener != null) {
                        initCallBackListener.onFailure(99, "初始化失败");
                    }
                }
            }
        });

    }

    @Override
    public void setRealNameCallbackListener(Activity activity, LWCallBackListener realNameCallbackListener) {
        UnionSDK.getInstance().setRealNameCallback(new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // The raw JSON is passed on as success whatever retCode is.
                realNameCallbackListener.onSuccess(jsonObject);
                Log.d(TAG, jsonObject.toString());
            }
        });

    }

    // Shared by setAccountCallBackLister and login; login reads it each time it builds a new
    // LoginCallback.
    private LWCallBackListener accountCallBackLister;

    @Override
    public void setAccountCallBackLister(Activity activity, LWCallBackListener accountCallBackLister) {
        Log.d("FX_Third", "setAccountCallBackLister");
        this.accountCallBackLister = accountCallBackLister;
        // LoginCallback keeps its own copy of the listener, so a later call to this setter changes
        // what login uses but not a callback already registered here.
        UnionSDK.getInstance().setLoginAccountCallback(new LoginCallback(activity, accountCallBackLister));
    }

    @Override
    public void login(Activity activity, HashMap<String, Object> loginMap) {
        // The result is handled by a fresh LoginCallback holding the current field, so
        // setAccountCallBackLister must have run first to give it a listener.
        UnionSDK.getInstance().invokeAction(activity, 33, null, new LoginCallback(activity, accountCallBackLister));
    }

    /**
     * 登录回调函数
     */
    private class LoginCallback implements ICallback {
        private final Activity activity;
        private final LWCallBackListener accountCallBackLister;

        public LoginCallback(Activity activity, LWCallBackListener accountCallBackLister) {
            this.activity = activity;
            this.accountCallBackLister = accountCallBackLister;
        }

        /**
         * Maps funCode 0 to an enriched success, 1 to failure 102 and 2 to failure 103; any other
         * code produces no callback at all.
         */
        @Override
        public void onFinished(int funCode, JSONObject jsonObject) {

            if (0 == funCode) {//登录成功
                Log.d("FX_Third", "LoginCallback onFinish LOGIN_SUCCESS");
                if (null != jsonObject) {
                    try {
                        LogUtils.d(TAG, " ActionType.LOGIN  jsonObject = " + jsonObject.toString());
                        // The four SDKInfo values are added to the UnionSDK login JSON, and put
                        // replaces any key with the same name; the listener gets the result as a
                        // String, not as a JSONObject.
                        jsonObject.put("xx_game_id", SDKInfo.getInstance().getJGameId());
                        jsonObject.put("xx_game_secret", SDKInfo.getInstance().getJGameSecret());
                        jsonObject.put("channel", SDKInfo.getInstance().getJChannelId());
                        jsonObject.put("ext_info", SDKInfo.getInstance().getAppKey());
                        accountCallBackLister.onSuccess(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A JSON error is reported with the same code 102 as a failed login,
                        // carrying the exception message.
                        accountCallBackLister.onFailure(102, e.getMessage());
                    }
                } else {
                    accountCallBackLister.onFailure(102, "用户数据获取失败");

                }
            } else if (1 == funCode) {//登录失败
                Log.d("FX_Third", "LoginCallback onFinish LOGIN_FAIL");
                accountCallBackLister.onFailure(102, "用户登录失败");
            } else if (2 == funCode) {//登录取消
                accountCallBackLister.onFailure(103, "用户取消登录");
            }
        }
    }

    @Override
    public void setLogoutCallback(LWLogoutCallback logoutCallback) {
        // The base class stores the callback before the UnionSDK hook is set to forward logout
        // events to it.
        super.setLogoutCallback(logoutCallback);
        UnionSDK.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void logout() {
                logoutCallback.logout();
            }
        });
    }

    @Override
    public void switchAccount(Activity activity) {
        Log.d("FX_Third", "switchAccount");

        // The result of a switch reaches the game through the switch-account hook registered in
        // init, which calls login again.
        UnionSDK.getInstance().switchingAccount(activity);
    }

    @Override
    public void logout(Activity activity) {
        Log.d("FX_Third", "logout");
        // The host's logout callback is reached only through the hook registered in
        // setLogoutCallback, not directly from here.
        UnionSDK.getInstance().logout();
    }

    @Override
    public void initUserInfo(String userID, String userName, String token) {
        UnionSDK.getInstance().initUserInfo(userID, userName, token);
    }

    @Override
    public void showFloatView(Activity activity) {
        UnionSDK.getInstance().onShowFloatWidget(activity);
    }

    @Override
    public void dismissFloatView(Activity activity) {
        UnionSDK.getInstance().onCloseFloatWidget();
    }

    @Override
    public void pay(Activity activity, HashMap<String, Object> payParamMap, final LWCallBackListener payCallBackListener) {
        // The parameter map is passed through unchanged.
        UnionSDK.getInstance().onPay(activity, payParamMap, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // 32 gives success with the JSON as a string, 33 gives failure 113 and 34 gives
                // failure 114; other codes send no callback.
                if (retCode == 32) {
                    payCallBackListener.onSuccess(jsonObject.toString());
                } else if (retCode == 33) {
                    payCallBackListener.onFailure(113, "支付失败");
                } else if (retCode == 34) {
                    payCallBackListener.onFailure(114, "支付取消");

                }
            }
        });
    }

    @Override
    public void ingotConsumption(HashMap<String, Object> ingotConsumptionMap) {

    }

    @Override
    public void exit(Activity activity) {
        Log.d("FX_Third", "exit");
        UnionSDK.getInstance().invokeAction(activity, 35, null, new ICallback() {//退出游戏

            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                // Only 27 ends the game: the activity is finished first, then the own process is
                // killed; any other code leaves the game running.
                if (retCode == 27) {
                    activity.finish();
                    int pid = android.os.Process.myPid();
                    if (pid != 0) {
                        android.os.Process.killProcess(pid);
                    }
                }
            }
        });
    }

    @Override
    public void reportData(Activity activity, HashMap<String, String> datMap) {
        // report_type values 1 to 5 each select a fixed event code, and the whole map, report_type
        // included, goes to logReport; any other value sends nothing.
        if (datMap.get("report_type").equals("1")) {
            UnionSDK.getInstance().logReport(873, datMap);
        } else if (datMap.get("report_type").equals("2")) {
            UnionSDK.getInstance().logReport(141, datMap);
        } else if (datMap.get("report_type").equals("3")) {
            UnionSDK.getInstance().logReport(353, datMap);
        } else if (datMap.get("report_type").equals("4")) {
            UnionSDK.getInstance().logReport(634, datMap);
        }else if (datMap.get("report_type").equals("5")) {
            UnionSDK.getInstance().logReport(383, datMap);
        }

    }

    @Override
    public String getProjectID() {
        // The project and channel identity getters all return null; this class gives callers no
        // such values.
        return null;
    }

    @Override
    public String getProjectName() {
        return null;
    }

    @Override
    public String getChannelID() {
        return null;
    }

    @Override
    public String getChannelName() {
        return null;
    }

    @Override
    public void getDeviceId(Context context, LWCallBackListener deviceIdListener) {
        UnionSDK.getInstance().getOaid(context, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject jsonObject) {
                JSONObject deviceJson = new JSONObject();
                try {
                    // On code 1 a new JSON holding only oaid is built, and optString avoids an
                    // exception when the key is missing; 0 and -1 both fail with code 0 but
                    // different messages, and other codes send no callback.
                    if (retCode == 1) {
                        deviceJson.put("oaid", jsonObject.optString("oaid"));
                        deviceIdListener.onSuccess(deviceJson);
                    } else if (retCode == 0) {
                        deviceIdListener.onFailure(0, "获取失败");
                    } else if (retCode == -1) {
                        deviceIdListener.onFailure(0, "请先初始化成功");
                    }
                } catch (Exception e) {
                    // Any exception from building or delivering the result is reported as failure
                    // code 0 with its text appended.
                    e.printStackTrace();
                    deviceIdListener.onFailure(0, "获取异常" + e.toString());
                }
            }
        });
    }

    @Override
    public void getSDKInfo(Context context, final LWCallBackListener sdkInfoListener) {
        UnionSDK.getInstance().getSDKInfo(context, new ICallback() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.w(TAG, "getSDKInfo: " + data);
                // -1 fails with retCode itself as the code, 1 passes the raw data as success, and
                // any other code sends nothing.
                switch (retCode) {
                    case -1:
                        sdkInfoListener.onFailure(retCode, "请先初始化");
                        break;
                    case 1:
                        sdkInfoListener.onSuccess(data);
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The lifecycle methods below forward to UnionSDK with the same activity;
        // savedInstanceState is not passed on.
        UnionSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        UnionSDK.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        UnionSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        UnionSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        UnionSDK.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        UnionSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Pending handler callbacks and messages are cleared before UnionSDK tears down, so none
        // run against the destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        UnionSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // Only the intent is forwarded; UnionSDK does not receive the activity here.
        UnionSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UnionSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        UnionSDK.getInstance().onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onBackPressed(Activity activity) {
        // Back press goes through the same exit confirmation, so it ends the process only when
        // UnionSDK answers 27.
        exit(activity);
    }
}
