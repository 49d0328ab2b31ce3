/*
 * What the union SDK asks of a third-party (app market) SDK: init, login, pay, exit, the YSDK
 * calls, the activity lifecycle (each plain hook with its onSDK entry) and the role events.
 * AbstractSDKFunction gives every call a default.
 */
package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.norteria.sdkpubliclib.cps.RoleParameter;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Results come back either through ICallback.onFinished (an int code plus JSON), through the
 * listener types nested below, or as the boolean a method returns.
 */
public interface ISDKFunction {

    /**
     * The two init overloads are separate calls, one at Application level and one with an
     * Activity; the interface does not make either call the other.
     */
    void init(Application application);

    void init(Activity activity);

    void initAttach(Context context, Application application);

    void initApplicationTerminate();

    void initApplicationOnConfigurationChanged(Application application, Configuration newConfig);

    String getAPPID();

    String getAPPKEY();

    /**
     * Of the three login overloads only the first two take an ICallback. login(activity, type)
     * returns nothing, so any result it yields has to arrive through a callback set by another
     * method.
     */
    void login(Activity activity, ICallback loginCallback);

    void login(Activity activity, Fragment fragment, ICallback iCallback);

    void login(Activity activity, int type);

    void setLogoutCallback(LogoutCallback logoutCallback);

    void gameInit(Activity activity);

    void initYSDK(Activity activity, ICallback iCallback);

    void setParams(HashMap<String, String> params);

    String getAppid(Context context);

    void getMapThirdSdk(ICallback iCallback);

    /**
     * Unlike pay, which takes one data string, recharge receives the order's JSON object, a raw
     * params string, an extension byte array and the order serial, and answers through iCallBack.
     */
    void recharge(Activity activity, JSONObject object, String mRechargeParams, String productName, boolean stagePayLog, byte[] byteExt, String orderSn, ICallback iCallBack);

    void pay(Activity activity, String data, ICallback callback);

    /**
     * Returns a boolean and also takes a callback, so an implementation can answer at once, later,
     * or both.
     */
    boolean exit(Activity activity, ICallback callback);

    /**
     * Each lifecycle stage from here to onSDKRestart appears twice, as a plain hook and as an
     * onSDK hook. Intents and activity results are paired the same way below.
     */
    void onCreate(Activity activity);

    void onSDKCreate(Activity activity);

    void onStart(Activity activity);

    void onSDKStart(Activity activity);

    void onResume(Activity activity);

    void onSDKResume(Activity activity);

    void onPause(Activity activity);

    void onSDKPause(Activity activity);

    void onStop(Activity activity);

    void onSDKStop(Activity activity);

    void onDestroy(Activity activity);

    void onSDKDestroy(Activity activity);

    void onRestart(Activity activity);

    void onSDKRestart(Activity activity);

    void sdkHandleIntent(Intent intent);

    void handleIntent(Intent intent);

    void onSDKActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void savePlayerInfo(HashMap<String, String> params);

    void innerPurchase(Context context);

    void logout();

    void checkOrder(Context context, ICallback iCallBack, String orderSn);

    /**
     * The counts arrive as strings, not numbers.
     */
    void ysdkInnerPurchaseFunctionSuc(Activity activity, String num, String max_num, String pay_num, ICallback payCallback);

    void completionPayment(String orderId);

    void setActivity(Activity activity);

    void setRealNameCallbackListener(RealNameCallback realNameCallback);

    void setTrigAntiIndulgenceCallback(AntiIndulgenceCallback antiIndulgenceCallback);

    void quitGameCallback();

    void setNoContainerLoginCallback(ICallback callBack);

    void setYYBNoContainerLoginCallback(ICallback callBack);

    /**
     * This method and the three account hooks that follow return a boolean to their caller rather
     * than reporting through a callback.
     */
    boolean switchAccount(Activity activity);

    boolean switchLogoutListener(SwitchLogoutListener switchLogoutListener);

    boolean loginBeforeCheck(Activity activity);

    void onBackGameEntranceBefore();

    String getUrlParam();

    boolean switchAccountForRestartLoginIntercept(Activity activity);

    void roleCreateEvent(String gameId, RoleParameter roleParameter);

    void roleUpgradeEvent(int roleLevel, String gameId, RoleParameter roleParameter);

    /**
     * A boolean-returning cpl variant sits beside each void role event (upgrade here, creation
     * below).
     */
    boolean cplRoleUpgradeEvent(int roleLevel, String gameId, RoleParameter roleParameter);

    /**
     * The first argument here is isNewPlayer, while CPSSDKInterface.beginGame takes gameID in that
     * position.
     */
    void beginGame(String isNewPlayer, RoleParameter roleParameter);

    /**
     * Unlike the single-argument CPS versions, this hook and onCreateRolePage also receive the
     * RoleParameter.
     */
    void onSelectServerPage(String gameAccount, RoleParameter roleParameter);

    void onCreateRolePage(String gameAccount, RoleParameter roleParameter);

    boolean cplRoleCreateEvent(String gameAccount, RoleParameter roleParameter);

    /**
     * 实名认证回调
     */
    interface RealNameCallback {
    }

    /**
     * 切换账号时的登出监听
     */
    interface SwitchLogoutListener {
    }

    /**
     * 防沉迷回调
     */
    interface AntiIndulgenceCallback {
    }
}
