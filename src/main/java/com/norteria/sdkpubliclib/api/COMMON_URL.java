/*
 * Addresses of the SDK backend. CONNECTION is the platform's Connection (through Host, found by
 * name as ProjectManager finds the platform). The login, pay and page URLs are fields, since init
 * replaces them with the server's values; the endpoints are the host followed by a plain path.
 */
package com.norteria.sdkpubliclib.api;

import com.norteria.core.Connection;

import site.melradex.tools.sdk.Auto;

public class COMMON_URL {

    /**
     * CONNECTION must stay the first static field. Java initialises statics in textual order, and
     * every field below calls it; declared later, it would still be null and those calls would
     * throw.
     */
    public static final Connection CONNECTION = Auto.instance(Connection.class, "com.norteria.core.conf.host.Host", "getInstance");

    /**
     * host() is asked on every call, while the fields below used it once, when the class was
     * loaded.
     */
    public static String getHostName() {
        return CONNECTION.host();
    }

    /**
     * Set once from the Connection at class load; as a non-final field, it can be reassigned
     * later.
     */
    public static String tokenHost = CONNECTION.tokenHost();
    //新包下载页
    public static String newApk = CONNECTION.newApk();
    //手机绑定状态，登录时写入
    public static String bindStatus;

    //登录页
    public static String URL_LOGIN = getHostName() + CONNECTION.loginDefaultSuffix();
    //支付页
    public static String URL_PAY = getHostName() + CONNECTION.payDefaultSuffix();
    //初始化接口
    public static String URL_INTERFACE = getHostName() + "sdk/init";
    //以下页面由初始化接口返回
    public static String URL_GIFT;
    /**
     * URL_GIFT, URL_NEWGAME, URL_USER_CNTER and URL_CUSTOMER have no initialiser and stay null
     * until something assigns them.
     */
    public static String URL_NEWGAME;
    public static String URL_USER_CNTER;
    public static String URL_CUSTOMER;

    /**
     * Returns null until URL_USER_CNTER has been assigned.
     */
    public static String getUserCenter() {
        return URL_USER_CNTER;
    }

    /**
     * Each endpoint is plain concatenation with no separator. So host() must end with "/": for
     * host "H/", the next line gives "H/sdk/exit-notice".
     */
    public static String THIRD_SDK_STATUS = getHostName() + "sdk/third-sdk/status";
    public static String EXIT_NOTICE = getHostName() + "sdk/exit-notice";
    public static String ROLE_UPDATE = getHostName() + "sdk/role/update";
    public static String ANTI_ADDICTION = getHostName() + "sdk/anti-addiction";
    public static String USER_STATUS = getHostName() + "sdk/user/status";
    public static String QUERY_ORDER_RESULTS = getHostName() + "sdk/order/query";
    public static String SUIT_AGE = getHostName() + "sdk/suit-age";
    public static String THIRD_SDK_MAP = getHostName() + "sdk/third-sdk/map";
    public static String UPDATE_INIT = getHostName() + "sdk/init/upload";
    public static String SDKREPORT = getHostName() + "sdk/report";
    public static String SERVER_PAGE_LOG = getHostName() + "sdk/log/server-page";
    public static String ROLE_CREATE_LOG = getHostName() + "sdk/log/role-create";
    public static String ROLE_CREATE_SUCCESS_LOG = getHostName() + "sdk/log/role-create-success";
    public static String ENTER_GAME_LOG = getHostName() + "sdk/log/enter-game";
    public static String LOGIN_PAGE_COMPLETE_LOG = getHostName() + "sdk/log/login-page-complete";
    public static String SDKPACKETS_RULE = getHostName() + "sdk/packets/rule";
    public static String THRESHOLDREPORT = getHostName() + "sdk/threshold/report";
    public static String THIRD_SDK_LOGIN_SUCCESS = getHostName() + "sdk/third-login/success";
    public static String THIRD_SDK_LOGIN_FAIL = getHostName() + "sdk/third-login/fail";
}
