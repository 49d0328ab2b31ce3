/*
 * The game's entry to the SDK: every call goes to FXSDKCore. Results the game waits for come back
 * to its CallBackListener through CallBackRelay; pay keeps the platform listener GlobalData gives.
 */
package com.wx.fx.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.lssuedsdk.FXSDKCore;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.wx.fx.core.interfaces.CallBackListener;

public class WXinSDK {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking; the
     * private constructor keeps this the only instance.
     */
    private static final WXinSDK instance = new WXinSDK();
    /**
     * Fetched once as the instance is built, so every method below works on this same FXSDKCore
     * object.
     */
    private final FXSDKCore core = FXSDKCore.getInstance();

    public static WXinSDK getInstance() {
        return instance;
    }

    private WXinSDK() {
    }

    public void initApplication(Application application) {
        core.initApplication(application);
    }

    public void initAttach(Context base, Application application) {
        core.initAttach(base, application);
    }

    /**
     * The game's listener is wrapped in a new CallBackRelay, so FXSDKCore only sees an
     * LWCallBackListener; the account, real-name, anti-indulgence, device-id and SDK-info methods
     * below do the same.
     */
    public void init(Activity activity, boolean isDebug, Orientation orientation, CallBackListener initCallBackListener) {
        core.init(activity, isDebug, orientation, new CallBackRelay(this, initCallBackListener));
    }

    /**
     * Each call builds a fresh relay, so calling this twice with the same game listener still
     * hands FXSDKCore two distinct listener objects.
     */
    public void setAccountCallBackLister(Activity activity, CallBackListener accountCallBackListener) {
        core.setAccountCallBackLister(activity, new CallBackRelay(this, accountCallBackListener));
    }

    public void login(Activity activity) {
        core.login(activity);
    }

    public void initUserInfo(Activity activity, String userID, String name, String token) {
        core.initUserInfo(activity, userID, name, token);
    }

    /**
     * Unlike the methods that take a CallBackListener, pay takes an LWCallBackListener and hands
     * it to FXSDKCore as given, with no relay in between.
     */
    public void pay(Activity activity, PayParams payParams, LWCallBackListener payCallBackListener) {
        core.pay(activity, payParams, payCallBackListener);
    }

    public void reportData(Activity activity, GameRoleParams roleParams) {
        core.reportData(activity, roleParams);
    }

    public void switchAccount(Activity activity) {
        core.switchAccount(activity);
    }

    public void logout(Activity activity) {
        core.logout(activity);
    }

    /**
     * The logout callback also goes to FXSDKCore as given, without a relay.
     */
    public void setLogoutCallback(LWLogoutCallback logoutCallback) {
        core.setLogoutCallback(logoutCallback);
    }

    public void exit(Activity activity) {
        core.exit(activity);
    }

    public void showFloatView(Activity activity) {
        core.showFloatView(activity);
    }

    public void dismissFloatView(Activity activity) {
        core.dismissFloatView(activity);
    }

    public void startSplashFragment(Activity activity, boolean isAutoFinish) {
        core.startSplashFragment(activity, isAutoFinish);
    }

    public void setRealNameCallbackListener(Activity activity, CallBackListener realNameListener) {
        core.setRealNameCallbackListener(activity, new CallBackRelay(this, realNameListener));
    }

    /**
     * type is passed on unchecked; this listener gets its own relay, separate from the one made by
     * setRealNameCallbackListener.
     */
    public void showTrigAntiIndulgence(Activity activity, int type, CallBackListener realNameListener) {
        core.showTrigAntiIndulgence(activity, type, new CallBackRelay(this, realNameListener));
    }

    /**
     * Accepts any Context, not only an Activity, as getSDKInfo does; the id reaches the game only
     * through the relayed listener.
     */
    public void getDeviceId(Context context, CallBackListener deviceIdListener) {
        core.getDeviceId(context, new CallBackRelay(this, deviceIdListener));
    }

    public void getSDKInfo(Context context, CallBackListener sdkInfoListener) {
        core.getSDKInfo(context, new CallBackRelay(this, sdkInfoListener));
    }

    /**
     * This and the hooks below pass the activity and Android's own arguments on unchanged and add
     * nothing, so FXSDKCore sees each lifecycle event only if the game calls the matching method.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        core.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        core.onStart(activity);
    }

    public void onResume(Activity activity) {
        core.onResume(activity);
    }

    public void onPause(Activity activity) {
        core.onPause(activity);
    }

    public void onStop(Activity activity) {
        core.onStop(activity);
    }

    public void onRestart(Activity activity) {
        core.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        core.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        core.onNewIntent(activity, intent);
    }

    /**
     * requestCode, resultCode and data are not filtered here, so results meant for the game's own
     * activities are forwarded as well.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        core.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        core.onConfigurationChanged(activity, newConfig);
    }

    public void onBackPressed(Activity activity) {
        core.onBackPressed(activity);
    }

    /**
     * Adapts an LWCallBackListener result to the CallBackListener given at construction, passing the
     * success object, failure code and message straight through unchanged.
     */
    static class CallBackRelay implements LWCallBackListener {

        final WXinSDK sdk;

        /**
         * Every callback is relayed here, so a null listener makes both onSuccess and onFailure throw
         * NullPointerException.
         */
        final CallBackListener callBackListener;

        /**
         * Built anew for each wrapped call; it holds the game's listener for as long as FXSDKCore
         * keeps the relay.
         */
        CallBackRelay(WXinSDK sdk, CallBackListener callBackListener) {
            this.sdk = sdk;
            this.callBackListener = callBackListener;
        }

        @Override
        public void onSuccess(Object object) {
            // The object goes on by reference with no cast, so the listener gets whatever type
            // FXSDKCore supplied.
            this.callBackListener.onSuccess(object);
        }

        @Override
        public void onFailure(int code, String msg) {
            this.callBackListener.onFailure(code, msg);
        }
    }
}
