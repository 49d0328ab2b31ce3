/*
 * The game's start: registers the account and logout listeners, initialises the SDK and logs in
 * once init has succeeded. The activity's lifecycle goes to the SDK, and back asks the SDK's exit.
 */
package com.dalvebex.wstl2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.prinodor.baselibrary.interfaces.LWLogoutCallback;
import com.prinodor.lssuedsdk.bean.info.Orientation;
import com.wx.fx.core.WXinSDK;
import com.wx.fx.core.interfaces.CallBackListener;

/**
 * Each lifecycle override calls super first and then passes the same event to the WXinSDK
 * singleton.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game's view (the float ball's drop zone is anchored on it).
        setContentView(new View(this));
        // The field is overwritten every time onCreate runs, so after the activity is recreated it
        // points at the new instance.
        GlobalData.mainActivity = this;
        // The SDK sees onCreate before any listener is registered or init is started.
        WXinSDK.getInstance().onCreate(this, savedInstanceState);
        // Both listeners are registered before init, and login is only started from init's
        // success. So the account and logout listeners are already in place when the first login
        // runs.
        WXinSDK.getInstance().setAccountCallBackLister(this, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                // Only the result's string form is kept; logout resets this field to "{}".
                GlobalData.loginData = String.valueOf(object);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "login failed: " + code + " " + msg);
            }
        });
        // After a logout the game asks for a login again, once the SDK's logout work has finished.
        WXinSDK.getInstance().setLogoutCallback(new LWLogoutCallback() {
            @Override
            public void logout() {
                GlobalData.loginData = "{}";
                // Posting to the main looper runs login on the main thread even when logout is
                // called from another thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        WXinSDK.getInstance().login(MainActivity.this);
                    }
                });
            }
        });
        // A failed init is only logged: no login is started and nothing retries.
        WXinSDK.getInstance().init(this, false, Orientation.PORTRAIT, new CallBackListener() {
            @Override
            public void onSuccess(Object object) {
                WXinSDK.getInstance().login(MainActivity.this);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "init failed: " + code + " " + msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        WXinSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WXinSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WXinSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WXinSDK.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WXinSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXinSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WXinSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WXinSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WXinSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * The SDK's exit dialog decides; the activity itself does not close here.
     */
    @Override
    public void onBackPressed() {
        WXinSDK.getInstance().onBackPressed(this);
    }
}
