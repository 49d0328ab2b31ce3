/*
 * What a web page's bridge hands back to its host: the login data and the real-name result.
 */
package com.brivovex.sdk.union.iapi;

public interface JsHandle {

    void handle(String data);

    void handleAnti(String data);
}
