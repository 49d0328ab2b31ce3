/*
 * Answers a platform call: success with its result, or failure with a code and message.
 */
package com.prinodor.baselibrary.interfaces;

public interface LWCallBackListener<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}
