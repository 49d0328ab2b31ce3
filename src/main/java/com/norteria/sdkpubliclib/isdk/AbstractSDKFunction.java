/*
 * Base for ISDKFunction implementations that supplies empty or fixed-value defaults, so a subclass
 * overrides only the calls it needs. Each onSDK lifecycle entry forwards to the matching plain
 * hook, and sdkHandleIntent and onSDKActivityResult forward to handleIntent and onActivityResult.
 * The Fragment overload of login forwards to the two-argument login and drops the fragment. Shared
 * state is a main-thread Handler used by ui, plus the no-container login callback stored for
 * subclasses.
 */
package com.norteria.sdkpubliclib.isdk;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.norteria.sdkpubliclib.cps.RoleParameter;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class AbstractSDKFunction implements ISDKFunction {

    /**
     * Bound to the main looper at construction, so ui() runs work on the main thread whatever
     * thread calls it.
     */
    private final Handler handler;
    /**
     * Set only through setNoContainerLoginCallback and null until then.
     */
    protected ICallback noContainerLoginCallback;

    /**
     * Static, so it needs no instance. It finishes the activity first, then ends the process.
     */
    public static void exitGameProcess(Activity activity) {
        try {
            activity.finish();
            int pid = android.os.Process.myPid();
            // The kill is skipped for a pid of 0, which leaves System.exit(0) to end the process.
            if (0 != pid) {
                android.os.Process.killProcess(pid);
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected AbstractSDKFunction() {
        // The main looper is named explicitly rather than taken from the calling thread, so a
        // subclass may be built on any thread.
        handler = new Handler(Looper.getMainLooper());
    }

    protected void ui(Runnable runnable) {
        // Posts to the back of the main queue, so the runnable runs later even when ui is called
        // from the main thread.
        handler.post(runnable);
    }

    @Override
    public void initAttach(Context context, android.app.Application application) {

    }

    @Override
    public void initApplicationTerminate() {

    }

    @Override
    public void initApplicationOnConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public String getAPPKEY() {
        return null;
    }

    @Override
    public void login(Activity activity, Fragment fragment, ICallback iCallback) {
        // The fragment is discarded here; a subclass that needs it must override this overload
        // itself.
        this.login(activity, iCallback);
    }

    @Override
    public void setLogoutCallback(LogoutCallback logoutCallback) {

    }

    @Override
    public void gameInit(Activity activity) {

    }

    @Override
    public void initYSDK(Activity activity, ICallback iCallback) {

    }

    @Override
    public void setParams(HashMap<String, String> params) {

    }

    @Override
    public String getAppid(Context context) {
        return null;
    }

    @Override
    public void login(Activity activity, int type) {

    }

    @Override
    public void getMapThirdSdk(ICallback iCallback) {

    }

    @Override
    public void recharge(Activity activity, JSONObject object, String mRechargeParams, String productName, boolean stagePayLog, byte[] byteExt, String orderSn, ICallback iCallBack) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * Every onSDK method calls its plain twin, so overriding onCreate, onStart and so on also
     * covers the onSDK entry point. Overriding an onSDK method instead bypasses the twin unless it
     * calls super.
     */
    @Override
    public void onSDKCreate(Activity activity) {
        this.onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onSDKStart(Activity activity) {
        this.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onSDKResume(Activity activity) {
        this.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onSDKPause(Activity activity) {
        this.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onSDKStop(Activity activity) {
        this.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onSDKDestroy(Activity activity) {
        this.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onSDKRestart(Activity activity) {
        this.onRestart(activity);
    }

    @Override
    public void sdkHandleIntent(Intent intent) {
        // Same forwarding as the lifecycle pairs: overriding handleIntent alone handles intents
        // from both entry points.
        this.handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onSDKActivityResult(int requestCode, int resultCode, Intent data) {
        this.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void savePlayerInfo(HashMap<String, String> params) {

    }

    @Override
    public void innerPurchase(Context context) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void checkOrder(Context context, ICallback iCallBack, String orderSn) {

    }

    @Override
    public void ysdkInnerPurchaseFunctionSuc(Activity activity, String num, String max_num, String pay_num, ICallback payCallback) {

    }

    @Override
    public void completionPayment(String orderId) {

    }

    @Override
    public void setActivity(Activity activity) {

    }

    @Override
    public boolean exit(Activity activity, ICallback norteriaExit) {
        // Returns false by default and never calls the exit callback.
        return false;
    }

    @Override
    public void setRealNameCallbackListener(RealNameCallback realNameCallback) {

    }

    @Override
    public void setTrigAntiIndulgenceCallback(ISDKFunction.AntiIndulgenceCallback antiIndulgenceCallback) {

    }

    @Override
    public void quitGameCallback() {

    }

    @Override
    public void setNoContainerLoginCallback(ICallback callBack) {
        // Replaces any earlier callback, and passing null clears it.
        this.noContainerLoginCallback = callBack;
    }

    /**
     * Unlike setNoContainerLoginCallback, this variant stores nothing by default.
     */
    @Override
    public void setYYBNoContainerLoginCallback(ICallback callBack) {

    }

    @Override
    public boolean switchAccount(Activity activity) {
        return false;
    }

    @Override
    public boolean switchLogoutListener(SwitchLogoutListener switchLogoutListener) {
        return false;
    }

    @Override
    public boolean loginBeforeCheck(Activity activity) {
        // The only boolean hook here that defaults to true; the others return false.
        return true;
    }


    @Override
    public void onBackGameEntranceBefore() {

    }

    @Override
    public String getUrlParam() {
        return null;
    }

    @Override
    public boolean switchAccountForRestartLoginIntercept(Activity activity) {
        return false;
    }

    @Override
    public void roleCreateEvent(String gameId, RoleParameter roleParameter) {

    }

    @Override
    public void roleUpgradeEvent(int roleLevel, String gameId, RoleParameter roleParameter) {

    }

    /**
     * Independent of roleUpgradeEvent: each cpl variant returns false and does nothing until a
     * subclass overrides it on its own.
     */
    @Override
    public boolean cplRoleUpgradeEvent(int roleLevel, String gameId, RoleParameter roleParameter) {
        return false;
    }

    @Override
    public void beginGame(String isNewPlayer, RoleParameter roleParameter) {

    }

    @Override
    public void onSelectServerPage(String gameAccount, RoleParameter roleParameter) {

    }

    @Override
    public void onCreateRolePage(String gameAccount, RoleParameter roleParameter) {

    }

    @Override
    public boolean cplRoleCreateEvent(String gameAccount, RoleParameter roleParameter) {
        return false;
    }
}
