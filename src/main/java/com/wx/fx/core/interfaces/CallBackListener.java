/*
 * The game's listener for an SDK result: success with its data, or failure with a code and message.
 */
package com.wx.fx.core.interfaces;

public interface CallBackListener {
    void onSuccess(Object object);

    void onFailure(int code, String msg);
}
