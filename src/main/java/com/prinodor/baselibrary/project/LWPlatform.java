/*
 * Declares the full contract that each distribution-channel implementation fulfils for the host
 * game: identity getters, the lifecycle hooks inherited from LWLifeCycleInterface, account,
 * payment, role reporting, exit and UI calls such as the splash screen, VIP window and float view.
 * Most results come back asynchronously through LWCallBackListener rather than return values. In
 * this document, FXSDKCore's callbacks drive it after a server round trip. FXSDKCore.PayOrderReply
 * calls pay with a map already signed by the server (cp_trade_no, notify_url, nonce_str, sign and
 * others). FXSDKCore.RoleCreateReply calls reportData for channel "12" with a server-built role map.
 * Project gives the optional methods empty bodies, and ProjectManager resolves which implementation
 * is used.
 */
package com.prinodor.baselibrary.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLifeCycleInterface;
import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.lssuedsdk.FXSDKCore;
import com.prinodor.lssuedsdk.bean.info.Orientation;

import java.util.HashMap;

/**
 * @desc: Command SDK功能接口类
 */

public interface LWPlatform extends LWLifeCycleInterface {

    /**
     * description：获取项目ID
     *
     * @return 项目ID
     */
    String getProjectID();

    /**
     * description：获取项目名称
     *
     * @return 项目名称
     */
    String getProjectName();

    /**
     * description：获取渠道ID
     *
     * @return 渠道ID
     */
    String getChannelID();

    /**
     * description：获取渠道名称
     *
     * @return 渠道名称
     */
    String getChannelName();

    /**
     * description: 初始化Application
     *
     * @param application 宿主APP的Application极端
     */
    void initApplication(Application application);

    /**
     * Counterpart of initApplication that also receives the base Context. Project supplies an
     * empty default, so a channel only overrides it when it needs work at that stage.
     */
    void initAttach(Context base, Application application);

    /**
     * description：初始化第三方SDK，宿主APP无需关心
     *
     * @param activity        上下文
     * @param isDebug         是否开启调试模式，日志输出的主要开关
     * @param orientation     横竖屏设置
     * @param callBackListener 初始化完成之后回调
     */
    void init(Activity activity, boolean isDebug, Orientation orientation, LWCallBackListener callBackListener);

    /**
     * description：设置登陆账号回调
     *
     * @param activity
     * @param callBackLister 登陆成功的回调
     */
    void setAccountCallBackLister(Activity activity, LWCallBackListener callBackLister);

    /**
     * 同步登录信息给子渠道
     *
     * @param userID
     * @param token
     */
    void initUserInfo(String userID, String Name, String token);

    /**
     * description: 一键登录，宿主APP无需关心
     *
     * @param activity 上下文
     * @param params   登录额外参数
     */
    void login(Activity activity, HashMap<String, Object> params);

    /**
     * description：一键支付，宿主APP无需关心
     *
     * @param activity 上下文
     * @param params   支付额外参数
     */
    void pay(Activity activity, HashMap<String, Object> params, LWCallBackListener callBackListener);

    /**
     * description：元宝消费支付
     *
     * @param params 支付额外参数
     */
    void ingotConsumption(HashMap<String, Object> params);

    /**
     * description：切换账号，宿主APP无需关心
     *
     * @param activity 上下文
     */
    void switchAccount(Activity activity);

    /**
     * description：切换角色，宿主APP无需关心
     *
     * @param activity 上下文
     */
    void switchRoles(Activity activity);

    /**
     * 拓展功能
     *
     * @param activity
     * @param type
     * @param object
     * @param callBackListener
     */
    void extendFunction(Activity activity, int type, Object object, LWCallBackListener callBackListener);

    /**
     * description：角色信息上报用于事件统计或者数据分析
     *
     * @param activity 上下文
     * @param params   基本信息参数
     */
    void reportData(Activity activity, HashMap<String, String> params);

    /**
     * 退出，宿主APP无需关注
     *
     * @param activity
     */
    void exit(Activity activity);

    /**
     * description：退出登录，宿主APP无需关注
     *
     * @param activity 上下文
     */
    void logout(Activity activity);

    /**
     * 设置退出回调
     *
     * @param logoutCallback
     */
    void setLogoutCallback(LWLogoutCallback logoutCallback);

    /**
     * 调用SDK启动闪屏
     *
     * @param activity
     * @param isAutoFinish
     */
    void startSplashFragment(Activity activity, boolean isAutoFinish);

    /**
     * 设置实名认证回调
     *
     * @param activity
     * @param callBackListener
     */
    void setRealNameCallbackListener(Activity activity, LWCallBackListener callBackListener);

    /**
     * 触发防沉迷
     *
     * @param activity
     * @param type
     * @param realNameCallback
     */
    void showTrigAntiIndulgence(Activity activity, int type, LWCallBackListener realNameCallback);

    /**
     * 回到游戏入口前置
     */
    void onBackGameEntranceBefore();


    /**
     * 显示VIP
     *
     * @param ctx
     */
    void showVipWindow(Context ctx);


    /**
     * 展示浮点
     *
     * @param activity
     */
    void showFloatView(Activity activity);

    /**
     * 隐藏浮点
     *
     * @param activity
     */
    void dismissFloatView(Activity activity);

    /**
     * The answer comes only through the Boolean listener, never as a return value. Project's
     * default never calls the listener, so a caller waiting on it gets no reply unless the channel
     * overrides this method.
     */
    void isVip(String extension, LWCallBackListener<Boolean> listener);

    /**
     * Hands the channel the FXSDKCore instance. Project's default ignores it, so a channel that
     * needs the core must override this method to keep the reference.
     */
    void initSDK(FXSDKCore fxsdkCore);

}
