/*
 * An HTTP answer as SDKStringCallback hands it on: the status code and the body text.
 */
package com.brivovex.sdk.union.network;

public class StringResponseWithCode {

    private final int code;
    private final String body;

    public StringResponseWithCode(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "StringResponseWithCode{code=" + code + ", body=" + body + "}";
    }
}
