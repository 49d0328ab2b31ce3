/*
 * Forwards the channel's account result unchanged to the listener the caller supplied.
 */
package com.prinodor.lssuedsdk;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;

class FXSDKCore$7 implements LWCallBackListener {
    final FXSDKCore core;
    final LWCallBackListener callBackLister;

    FXSDKCore$7(FXSDKCore core, LWCallBackListener callBackLister) {
        this.core = core;
        this.callBackLister = callBackLister;
    }

    @Override
    public void onSuccess(Object playerInfo) {
        // No null check: callBackLister must be non-null when either callback fires.
        callBackLister.onSuccess(playerInfo);
    }

    @Override
    public void onFailure(int code, String msg) {
        callBackLister.onFailure(code, msg);
    }
}
