/*
 * The game's application: the channel application's setup, then the SDK's application stages and
 * the order database (LitePal).
 */
package com.dalvebex.wstl2;

import android.content.Context;

import com.prinodor.lssuedsdk.ann.application.ChannelApplication;
import com.wx.fx.core.WXinSDK;

import org.litepal.LitePal;

public class DemoApplication extends ChannelApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        WXinSDK.getInstance().initAttach(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalData.app = this;
        LitePal.initialize(this);
        WXinSDK.getInstance().initApplication(this);
    }
}
