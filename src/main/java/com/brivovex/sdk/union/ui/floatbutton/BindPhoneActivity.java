/*
 * The native version of the bind-phone screen (offered by BindPhoneFragment in debug mode): its
 * own activity with a plain WebView showing the current user's bind page, the user centre with
 * the app key and user name, as WebViewActivityManager opens it for request 66. Back closes it.
 */
package com.brivovex.sdk.union.ui.floatbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.SdkInfo;

public class BindPhoneActivity extends Activity {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(COMMON_URL.getUserCenter() + "?appid=" + SdkInfo.getInstance().getAppKey()
                + "&uid=" + UserManager.getInstance().getUserInfo().getUserName());
    }
}
