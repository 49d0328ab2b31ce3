package com.brivovex.sdk.union.jsbrdige;

/**
 * A native function a page can call by name (see JsWebviewBase.registerHandler). data is the
 * message's data as text (an object arrives as its JSON text, none as null); function answers
 * the page.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
