/*
 * Stand-in for the CPS plugin (an ad attribution service, not rebuilt). CpsSDKPlugin finds it by
 * this class name and its static getInstance(). It records each event call the SDK makes in
 * EVENTS, one entry per call: the method name followed by its arguments. initOaid asks the SDK for
 * the device ids, as the plugin does, and records the answer as "oaid".
 */
package com.torritor.sy.sdk.app.cps;

import android.app.Activity;
import android.content.Context;

import com.norteria.sdkpubliclib.UserParameter;
import com.norteria.sdkpubliclib.cps.AbstractCPSImpl;
import com.norteria.sdkpubliclib.cps.CPSType;
import com.norteria.sdkpubliclib.cps.LoginParameter;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.cps.RoleParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CPSSDKImpl extends AbstractCPSImpl {

    /** Each call made so far: {name, arg1, arg2, ...}. */
    public static final List<Object[]> EVENTS = new CopyOnWriteArrayList<>();

    private static final CPSSDKImpl instance = new CPSSDKImpl();

    public static CPSSDKImpl getInstance() {
        return instance;
    }

    private static void record(Object... call) {
        EVENTS.add(call);
    }

    @Override
    public void initAct(Activity activity) {
        record("initAct", activity);
    }

    @Override
    public void initOaid(Context context, CPSCallbackListener<DeviceIdCallBack> cpsCallbackListener) {
        record("initOaid", context);
        cpsCallbackListener.oaid(new DeviceIdCallBack() {
            @Override
            public void oaid(String imei, boolean isFinal, String oaid, String androidId) {
                record("oaid", imei, isFinal, oaid, androidId);
            }
        });
    }

    @Override
    public void registerEvent(boolean isSuccess, CPSType.RegisterType registerType, String errorMsg, UserParameter userParameter, String data) {
        record("registerEvent", isSuccess, registerType, errorMsg, userParameter, data);
    }

    @Override
    public void loginEvent(String userId, CPSType.RegisterType loginType, CPSType.LoginState loginState, LoginParameter loginParameter) {
        record("loginEvent", userId, loginType, loginState, loginParameter);
    }

    @Override
    public void roleCreateEvent(String gameAccount, RoleParameter roleParameter) {
        record("roleCreateEvent", gameAccount, roleParameter);
    }

    @Override
    public void roleUpgradeEvent(int level, String gameAccount, RoleParameter roleParameter) {
        record("roleUpgradeEvent", level, gameAccount, roleParameter);
    }

    @Override
    public void beginGame(String gameID, RoleParameter roleParameter) {
        record("beginGame", gameID, roleParameter);
    }

    @Override
    public void onSelectServerPage(String gameAccount) {
        record("onSelectServerPage", gameAccount);
    }

    @Override
    public void onCreateRolePage(String gameAccount) {
        record("onCreateRolePage", gameAccount);
    }

    @Override
    public void payTrainEvent(String orderNumber, double money, PayParameter payParameter) {
        record("payTrainEvent", orderNumber, money, payParameter);
    }

    @Override
    public void payResultEvent(String orderNumber, boolean isSuccess, double money, CPSType.PayType payType, PayParameter payParameter) {
        record("payResultEvent", orderNumber, isSuccess, money, payType, payParameter);
    }
}
