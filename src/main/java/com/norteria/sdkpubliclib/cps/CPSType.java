/*
 * Groups the enums used for payment type, login method and login result; only PayType has logic, a
 * lenient string lookup.
 */
package com.norteria.sdkpubliclib.cps;

public class CPSType {

    public enum PayType {
        Other,//其他类型
        YybPay,//应用宝支付
        HuaweiPay,//华为支付
        XiaomiPay, //小米支付
        Wechat,//微信支付
        Alipay,//支付宝支付
        Bank;//网银支付


        /**
         * Matches the exact, case-sensitive constant name: get("Bank") gives Bank, while "bank",
         * an unknown name or null gives Other. A miss prints the stack trace but never throws.
         */
        public static PayType get(String pay_type) {
            if (pay_type == null)
                return Other;

            PayType ptStr = Other;
            try {
                ptStr = PayType.valueOf(pay_type);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return ptStr;
        }
    }

    /**
     * 登录认证注册方式
     */
    public static enum RegisterType {
        mobile, //手机号登录
        WeChat, //微信登录
        QQ,  //QQ登录
        Other; //其他登录方式
    }


    /**
     * 登录状态回调
     */
    public static enum LoginState {
        Success,
        Failure,
        Cancel
    }
}
