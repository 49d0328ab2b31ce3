/*
 * The union SDK's core state: the activity it was started with, and the float-ball and logout
 * steps its screens and pages ask for.
 */
package com.brivovex.sdk.union;

import android.app.Activity;

import com.norteria.platform.ywsdk.UnionSDK;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;

public class CUSDK {

    private static final CUSDK instance = new CUSDK();

    /**
     * The activity the SDK was started with; SDKManager.init reads it on the YYB path, so init
     * here runs before SDKManager.init.
     */
    private Activity initContext;

    public static CUSDK getInstance() {
        return instance;
    }

    private CUSDK() {
    }

    public void init(Activity activity) {
        this.initContext = activity;
    }

    public Activity getInitContext() {
        return initContext;
    }

    /** Removes the float ball (and its open menu) from the screen. */
    public void onCloseFloatWidget() {
        FloatWindowSmallView.onDestroy();
    }

    /**
     * Logs the user out through the SDK's logout (user cleared, float ball closed, the game's
     * logout callback called). fromGame tells whether the game asked; the pages pass false, and
     * the logout is the same either way.
     */
    public void logout(boolean fromGame) {
        UnionSDK.getInstance().logout();
    }
}
