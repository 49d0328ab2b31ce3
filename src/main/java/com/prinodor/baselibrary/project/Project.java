/*
 * Abstract base that every channel implementation extends. Identity, init, account, pay,
 * ingotConsumption, switchAccount, reportData, exit, logout and startSplashFragment stay abstract,
 * so a concrete channel cannot compile without them. Every other LWPlatform method gets a no-op
 * body. ProjectManager casts the reflected instance to Project, so a class registered there must
 * extend this type, not merely implement LWPlatform.
 */
package com.prinodor.baselibrary.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.lssuedsdk.FXSDKCore;
import com.prinodor.lssuedsdk.bean.info.Orientation;

import java.util.HashMap;

/**
 * @desc: Command 开发者需要维护的第三方的信息类
 */

public abstract class Project implements LWPlatform {

    @Override
    public abstract String getProjectID();

    @Override
    public abstract String getProjectName();

    @Override
    public abstract String getChannelID();

    @Override
    public abstract String getChannelName();

    @Override
    public abstract void initApplication(Application application);

    /**
     * No-op default; channels with nothing to do at the attach stage inherit this.
     */
    @Override

    public void initAttach(Context context, Application application) {

    }
    @Override
    public abstract void init(Activity activity, boolean isDebug, Orientation orientation, LWCallBackListener callBackListener);

    @Override
    public abstract void setAccountCallBackLister(Activity activity, LWCallBackListener callBackLister);

    @Override
    public abstract void initUserInfo(String userID, String Name, String token);

    @Override
    public abstract void login(Activity activity, HashMap<String, Object> params);

    @Override
    public abstract void pay(Activity activity, HashMap<String, Object> params, LWCallBackListener payCallBackListener);

    @Override
    public abstract void ingotConsumption(HashMap<String, Object> params);

    @Override
    public abstract void switchAccount(Activity activity);

    /**
     * No-op: by default, role switching does nothing.
     */
    @Override
    public void switchRoles(Activity activity) {

    }

    @Override
    public abstract void reportData(Activity activity, HashMap<String, String> params);

    @Override
    public abstract void exit(Activity activity);

    @Override
    public abstract void logout(Activity activity);

    /**
     * Discards the callback, so logout notifications never reach the caller unless a channel
     * overrides this method.
     */
    @Override
    public void setLogoutCallback(LWLogoutCallback logoutCallback) {

    }

    /**
     * Ignores the core instance by default.
     */
    @Override
    public void initSDK(FXSDKCore fxsdkCore) {
    }

    /**
     * Never invokes callBackListener, so callers of an unknown functionType get no reply.
     */
    @Override
    public void extendFunction(Activity activity, int functionType, Object object, LWCallBackListener callBackListener) {

    }

    @Override
    public abstract void startSplashFragment(Activity activity, boolean isAutoFinish);

    /**
     * The listener is dropped and never called.
     */
    @Override

    public void setRealNameCallbackListener(Activity activity, LWCallBackListener callBackLister) {

    }

    /**
     * Does nothing and never calls the listener, whatever the type.
     */
    @Override
    public void showTrigAntiIndulgence(Activity activity, int type, LWCallBackListener callBackLister) {

    }

    @Override
    public void onBackGameEntranceBefore() {

    }

    @Override

    public void showVipWindow(Context activity) {

    }

    @Override
    public void showFloatView(Activity activity) {
    }

    @Override
    public void dismissFloatView(Activity activity) {
    }

    /**
     * Never calls the listener; a caller awaiting a VIP answer hears nothing by default.
     */
    @Override
    public void isVip(String uid,LWCallBackListener<Boolean> listener) {

    }



}
