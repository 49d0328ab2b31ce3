/*
 * Device and channel details sent with a CPS login event.
 */
package com.norteria.sdkpubliclib.cps;

public class LoginParameter {
    private String imei;
    private String jh_channel;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }
}
