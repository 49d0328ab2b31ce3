/*
 * Singleton entry point that opens SDK web pages for a numeric action type. startWebViewActivity
 * stores the caller's context in a static field and builds a query of the app key and current user
 * name. For action 66 it appends that query to the user-center address and passes it with the
 * caller's callback to WebActivityContainer.invokeAction. Every other action type returns without
 * doing anything.
 */
package com.brivovex.sdk.union.ui.webview;

import android.content.Context;
import android.os.Bundle;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.WebActivityContainer;

public class WebViewActivityManager {

    private static ICallback activityCallback;
    private static ICallback payCallback;
    private static ICallback accountCallback;
    private static ICallback homePageCallback;
    private static ICallback giftCallback;
    private static final WebViewActivityManager instance = new WebViewActivityManager();
    
    private static Context context;

    private WebViewActivityManager() {
    }

    public static WebViewActivityManager getInstance() {
        return instance;
    }

    public void startWebViewActivity(Context context, int actionType, Bundle params, ICallback callback) {
        // Overwritten on each call, so it holds the most recent caller's context.
        WebViewActivityManager.context = context;
        String s = "";
        // If the user lookup throws, for example when no user is stored, s stays empty and the
        // address ends in a bare "?". With app key "k" and user "u" the query is "appid=k&uid=u".
        try {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            s = "appid=" + SdkInfo.getInstance().getAppKey() + "&uid=" + userInfo.getUserName();
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("startWebViewActivity exception: " + e.getMessage());
        }
        switch (actionType) {
            case 66:
                WebActivityContainer.invokeAction(context, 66, COMMON_URL.getUserCenter() + "?" + s, callback);
                return;
            default:
                return;
        }
    }
}
