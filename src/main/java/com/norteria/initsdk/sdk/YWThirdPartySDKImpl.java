/*
 * Placeholder ISDKFunction in which every method does nothing: getters return null, exit returns
 * false, and callbacks are never called. Its SDKAnnotation names the same package, class name and
 * getInstance method that ThirdPartySDKImpl looks up by reflection.
 */
package com.norteria.initsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.norteria.sdkpubliclib.isdk.AbstractSDKFunction;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.util.HashMap;

import org.json.JSONObject;

import site.melradex.tools.sdk.SDKAnnotation;

/**
 * appmarket
 * 第三方SDK默认占位实现
 */
@SDKAnnotation(interInstanceMethodNames = "getInstance",interClasses = ISDKFunction.class,packageName = "com.norteria.appmarket",sdkName = "ThirdPartySDKImpl")
public class YWThirdPartySDKImpl extends AbstractSDKFunction {
    /**
     * Neither init overload does any setup, so later calls cannot depend on state prepared here.
     */
    @Override
    public void init(Activity activity) {

    }

    @Override
    public void init(Application application) {

    }
    /**
     * 初始化接口
     */
    @Override
    public void initYSDK(Activity activity, ICallback iCallBack){}
    /**
     * 设置参数
     * @param params
     */
    @Override
    public void setParams(HashMap<String, String> params){}
    /**
     * 获取appId
     * @param activity
     * @return String
     */
    @Override
    public String getAppid(Context activity){return null;}
    /**
     * 获取初始化三方SDK所需参数
     * @param iCallBack
     */
    @Override
    public void getMapThirdSdk(ICallback iCallBack){}
    /**
     * ysdk充值
     */
    @Override
    public void recharge(Activity activity, JSONObject jsonObject, String zoneId,
                         String saveValue, boolean isCanChange, byte[] openPay, String productCountEveryReal, ICallback iCallBack){}

    /**
     * Returns null, like getAppid above, so callers reading either id get no value and must handle
     * null.
     */
    @Override
    public String getAPPID() {
        return null;
    }

    /**
     * The key is also null.
     */
    @Override
    public String getAPPKEY() {
        return null;
    }

    /**
     * loginCallback is never invoked, so a caller waiting on it receives neither success nor
     * failure.
     */
    @Override
    public void login(Activity activity, ICallback loginCallback) {

    }

    /**
     * The data string is ignored and the callback is never called, so no payment result arrives.
     */
    @Override
    public void pay(Activity activity, String data, ICallback callback) {

    }

    /**
     * Returns false without touching the callback, so exit handling is left to the caller.
     */
    @Override
    public boolean exit(Activity activity, ICallback callback) {
        return false;
    }
    /**设置Activity*/
    @Override
    public void setActivity(Activity activity){}

    /**
     * Lifecycle hooks through onRestart ignore the activity and keep no state, so calling them in
     * any order has no effect.
     */
    @Override
    public void onCreate(Activity activity){}

    @Override
    public void onResume(Activity activity){}

    @Override
    public void onPause(Activity activity){}

    @Override
    public void onStop(Activity activity){}

    @Override
    public void onDestroy(Activity activity){}

    @Override
    public void onRestart(Activity activity){}

    @Override
    public void handleIntent(Intent intent){}

    /**
     * Activity results are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * Player info is discarded and not stored.
     */
    @Override
    public void savePlayerInfo(HashMap<String, String> playerInfo){}

    /**进入应用内支付*/
    @Override
    public void innerPurchase(Context context){}
    /**退出登录*/
    @Override
    public void logout(){}
    /**检查入账*/
    @Override
    public void checkOrder(Context context, ICallback callback, String purchaseId){}
    /**ysdk充值后内部消耗的方法*/
    @Override
    public void ysdkInnerPurchaseFunctionSuc(Activity activity, String msgOrder, String money, String count, ICallback callback){}
    /**完成支付*/
    @Override
    public void completionPayment(String msgOrder){}
    /**游戏初始化*/
    @Override
    public void gameInit(Activity activity){}
}
