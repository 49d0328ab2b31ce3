/*
 * Application entry point for the channel build; it installs MultiDex in attachBaseContext so
 * classes from secondary dex files can be loaded before any other app code runs.
 */
package com.fx.hzwx.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import site.melradex.tools.sdk.ExtendsClassAnnotation;

/**
 * @desc: Command 渠道代码入口
 */

@ExtendsClassAnnotation(className = "ChannelApplication", packageName = "com.prinodor.lssuedsdk.ann.application")
public class ChannelApplication extends Application {

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
