/*
 * Order details sent with a CPS pay event. from copies them from a locally kept order.
 */
package com.norteria.sdkpubliclib.cps;

import com.norteria.sdkpubliclib.db.OrderInfo;

/**
 * Holds the CPS pay-event fields as plain strings; there are only setters.
 */
public class PayParameter {
    private String app_role_id;
    private String product_id;
    private String product;
    private String jh_channel;
    private String user_id;

    /**
     * Builds a new instance from a stored order. The order's uid becomes user_id here. total_fee
     * and jh_channel are not copied, so a caller that needs the channel sets it with setJh_channel
     * afterwards.
     */
    public static PayParameter from(OrderInfo orderInfo) {
        PayParameter payParameter = new PayParameter();
        payParameter.setApp_role_id(orderInfo.getApp_role_id());
        payParameter.setProduct_id(orderInfo.getProduct_id());
        payParameter.setProduct(orderInfo.getProduct());
        payParameter.setUser_id(orderInfo.getUid());
        return payParameter;
    }

    public void setApp_role_id(String app_role_id) {
        this.app_role_id = app_role_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
