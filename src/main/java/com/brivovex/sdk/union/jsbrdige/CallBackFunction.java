package com.brivovex.sdk.union.jsbrdige;

/**
 * One answer of the bridge: handed to a BridgeHandler to answer the page, or given to
 * JsWebviewBase.callHandler to receive the page's answer.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
