/*
 * User details sent with a CPS register event.
 */
package com.norteria.sdkpubliclib;

/**
 * There are only setters, so nothing in this class reads the fields back.
 */
public class UserParameter {
    private String userId;
    private String userName;
    private String jh_channel;
    private String imei;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
