package com.brivovex.sdk.union.ui.webview;

import android.content.Context;
import android.os.Bundle;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;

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
        WebViewActivityManager.context = context;
        try {
            UserInfo userInfo = UserManager.getInstance().getUserInfo();
            String s = "appid=" + SdkInfo.getInstance().getAppKey() + "&uid=" + userInfo.getUserName();
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("startWebViewActivity exception: " + e.getMessage());
        }
        switch (actionType) {
            default:
                return;
        }
    }
}
