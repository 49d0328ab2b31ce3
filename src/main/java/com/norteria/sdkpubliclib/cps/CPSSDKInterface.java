/*
 * What the union SDK reports to a CPS (ad attribution) plugin: app and activity events, login,
 * register, role and pay events, and the device ids it asks for through initOaid.
 */
package com.norteria.sdkpubliclib.cps;

import android.app.Activity;
import android.content.Context;

import com.norteria.sdkpubliclib.UserParameter;

public interface CPSSDKInterface {

    void applicationInitParams(CPSBean cpsBean);

    void initAct(Activity activity);

    void activateEvent();

    void startApp(Activity activity);

    void exitAPP();

    void registerEvent(boolean isSuccess, CPSType.RegisterType registerType, String errorMsg, UserParameter userParameter, String data);

    void loginEvent(String userId, CPSType.RegisterType loginType, CPSType.LoginState loginState, LoginParameter loginParameter);

    void roleCreateEvent(String gameAccount, RoleParameter roleParameter);

    void roleUpgradeEvent(int level, String gameAccount, RoleParameter roleParameter);

    void beginGame(String gameID, RoleParameter roleParameter);

    void onSelectServerPage(String gameAccount);

    void onCreateRolePage(String gameAccount);

    /**
     * 实际付费（轮询确认已支付的订单）
     */
    void payTrainEvent(String orderNumber, double money, PayParameter payParameter);

    /**
     * 支付结果
     */
    void payResultEvent(String orderNumber, boolean isSuccess, double money, CPSType.PayType payType, PayParameter payParameter);

    void onCreate();

    void onResume(Activity activity);

    void onPause(Activity activity);

    void requestPermissionResult();

    boolean userChannelId(Context context);

    String channelId(Context context);

    void onDestroy();

    void initOaid(Context context, CPSCallbackListener<DeviceIdCallBack> cpsCallbackListener);

    /**
     * The plugin asks for a value of type T by handing over what receives it.
     */
    interface CPSCallbackListener<T> {
        void oaid(T t);
    }

    /**
     * Receives the device ids.
     */
    interface DeviceIdCallBack {
        void oaid(String imei, boolean isFinal, String oaid, String androidId);
    }

    /**
     * The plugin's start parameters, handed over by applicationInitParams.
     */
    class CPSBean {
    }
}
