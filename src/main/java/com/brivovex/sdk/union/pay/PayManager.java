/*
 * Holds the current payment: the pay parameters and callback that Controller.onPay hands in, read
 * by the pay page's bridge.
 */
package com.brivovex.sdk.union.pay;

import com.norteria.sdkpubliclib.isdk.ICallback;

import java.util.HashMap;

public class PayManager {

    private static final PayManager instance = new PayManager();

    private HashMap<String, Object> basicParams;
    private ICallback payCallback;

    private PayManager() {
    }

    public static PayManager getInstance() {
        return instance;
    }

    public HashMap<String, Object> getBasicParams() {
        return basicParams;
    }

    public void setBasicParams(HashMap<String, Object> basicParams) {
        this.basicParams = basicParams;
    }

    public ICallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(ICallback payCallback) {
        this.payCallback = payCallback;
    }
}
