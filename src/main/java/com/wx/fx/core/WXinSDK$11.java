/*
 * Adapts an LWCallBackListener result to the CallBackListener given at construction, passing the
 * success object, failure code and message straight through unchanged.
 */
package com.wx.fx.core;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.wx.fx.core.interfaces.CallBackListener;

class WXinSDK$11 implements LWCallBackListener {

    final WXinSDK outer;

    /**
     * Every callback is relayed here, so a null listener makes both onSuccess and onFailure throw
     * NullPointerException.
     */
    final CallBackListener initCallBackListener;

    WXinSDK$11(WXinSDK outer0, CallBackListener initcallbacklistener) {
        this.outer = outer0;
        this.initCallBackListener = initcallbacklistener;
    }

    @Override
    public void onSuccess(Object object) {
        this.initCallBackListener.onSuccess(object);
    }

    @Override
    public void onFailure(int code, String msg) {
        this.initCallBackListener.onFailure(code, msg);
    }
}
