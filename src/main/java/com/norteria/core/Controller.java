/*
 * What the channel platform asks of the union SDK: init, actions (33 login, 35 exit), pay,
 * reports, account and float-ball calls, device and SDK info, the callbacks' setters and the
 * activity lifecycle. Results come back through ICallback codes.
 */
package com.norteria.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.LogoutCallback;

import java.util.HashMap;

/**
 * The methods return nothing, so every result, including OAID and SDK info, comes back through an
 * ICallback argument or one registered with a setter.
 */
public interface Controller {
    void init(Activity activity, int orientation, boolean isSupportAnti, ICallback callback);

    void invokeAction(Activity activity, int actionType, Bundle bundle, ICallback callback);

    void onPay(Activity activity, HashMap<String, Object> payParams, ICallback callback);

    /**
     * Unlike onPay's map, the report's params are all strings.
     */
    void logReport(int type, HashMap<String, String> params);

    void switchingAccount(Activity activity);

    void logout();

    void initUserInfo(String userID, String userName, String token);

    void setStartSwitchingAccountCallback(ICallback callback);

    void setLoginAccountCallback(ICallback callback);

    void setRealNameCallback(ICallback callback);

    void setLogoutCallback(LogoutCallback logoutCallback);

    void showTrigAntiIndulgence(Activity activity, int type, ICallback callback);

    void onShowFloatWidget(Activity activity);

    /**
     * onCloseFloatWidget takes no Activity, unlike onShowFloatWidget.
     */
    void onCloseFloatWidget();

    void getOaid(Context context, ICallback callback);

    void getSDKInfo(Context context, ICallback callback);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    /**
     * onNewIntent is the only lifecycle method here that takes no Activity.
     */
    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
