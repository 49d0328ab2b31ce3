/*
 * The issued SDK's core between the game's facade (WXinSDK) and the channel platform that
 * ProjectManager resolves. Each platform job is forwarded; pay first posts the order to this SDK's
 * own backend (pay/pay, answered by FXSDKCore$3, which starts the platform's pay), initUserInfo
 * reports the user there (oauth/user, through DeviceUtil and FXSDKCore$2), and reportData posts role
 * creation (FXSDKCore$5), entering the game (FXSDKCore$6) and level-ups (FXSDKCore$4). deviceID is
 * set once DeviceUtil has answered; the user id is the one initUserInfo was given.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.baselibrary.project.LWPlatform;
import com.prinodor.baselibrary.project.ProjectManager;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.Util.DeviceUtil;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class FXSDKCore {
    private static final String HOST = "https://issued.sdkhost.example/";
    private static final FXSDKCore instance = new FXSDKCore();

    /**
     * Written by FXSDKCore$2 when DeviceUtil answers ("unknown" when it gave none).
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
        getPlatform().setAccountCallBackLister(activity, new FXSDKCore$7(this, callBackLister));
    }

    public void login(Activity activity) {
        getPlatform().login(activity, null);
    }

    public void initUserInfo(Activity activity, String userID, String name, String token) {
        this.userID = userID;
        getPlatform().initUserInfo(userID, name, token);
        DeviceUtil.getInstance(activity).getDeviceId(new FXSDKCore$2(this, activity, userID));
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
                .build().execute(new FXSDKCore$3(this, payCallBackListener, payParams, activity));
    }

    /**
     * Types 3 (role created), 4 (enter game) and 5 (level up) are also posted to this SDK's
     * backend. For channel "12" the platform gets the role creation from FXSDKCore$5 instead, with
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
                    .execute(new FXSDKCore$5(this, channel, roleParams, activity));
        } else if (type == 4) {
            gamePost(activity, "role/enter").params(roleParams.toMap()).build().execute(new FXSDKCore$6(this));
        } else if (type == 5) {
            gamePost(activity, "role/update").params(roleParams.toMap()).build().execute(new FXSDKCore$4(this));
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
}
