/*
 * Supplies fixed service hosts and path suffixes for the com.norteria.core.Connection interface, and
 * returns UnionSDK's instance as the Controller. Values are constants; only host() and
 * vipWindowUrl() compute anything.
 */
package com.norteria.platform.ywsdk;

import com.norteria.core.Controller;

import site.melradex.tools.sdk.SDKAnnotation;

/**
 * 域名地址和接口地址
 */
@SDKAnnotation(
        sdkName = "Host",
        interClasses = com.norteria.core.Connection.class,
        packageName = "com.norteria.core.conf.host")
public class Connection implements com.norteria.core.Connection {
    /**
     * 返回控制器实例
     * @return
     */
    @Override
    public Controller getInstance() {
        return UnionSDK.getInstance();
    }

    /**
     * 是否使用线上渠道，使用线上渠道传true
     * @return
     */
    @Override
    public boolean isOnline() {
        // Always true, so the online channel is always selected.
        return true;
    }

    private static final String domainName = "https://h5.sdkhost.example/";
    @Override
    public String host(){
        return domainName.endsWith("/") ? domainName : domainName + "/";
    }
    /**
     * 返回AdHost
     */
    @Override
    public String adHost() {
        return "https://apithird.sdkhost.example/";
    }
    /**
     * 返回关于判断是会员
     */
    @Override
    public String isVipHost() {
        return "https://h5.sdkhost.example/api/v1/";
    }
    /**
     * 返回关于上传日志
     */
    @Override
    public String logUpdate() {
        // Returns the four-letter string "null", not a null reference, so null or isEmpty checks
        // do not treat it as absent.
        return "null";
    }
    /**
     * 返回TokenHost
     * @return
     */
    @Override
    public String tokenHost() {
        return "https://h5.sdkhost.example/";
    }
    /**
     * 返回UrlHost
     */
    @Override
    public String urlHost() {
        return "https://h5.sdkhost.example/";
    }
    /**
     * 返回LogHost
     */
    @Override
    public String logHost() {
        return "https://h5.sdkhost.example/";
    }
    /**
     * login后缀
     */
    @Override
    public String loginDefaultSuffix() {
        // Relative path with no leading slash, meant to follow a host that ends in "/".
        return "h5sdk/client/login";
    }

    @Override
    public String payDefaultSuffix() {
        return "h5sdk/charge";
    }

    /**
     * 返回会员弹窗的地址
     */
    @Override
    public String vipWindowUrl() {
        return host() + "h5sdk/apiYellowLogin/vip-customer";
    }

    /**
     * 返回是否升级
     */
    @Override
    public String newApk() {
        // Also the string "null", not null.
        return "null";
    }
}
