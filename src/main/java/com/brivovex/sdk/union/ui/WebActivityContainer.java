/*
 * The activity that shows every web page of the SDK: it hosts a WebLoginFragment, which reads the
 * page's type and URL from this activity's intent. The static calls open a page by the type that
 * JsWebviewInterface switches on (33 login, 37 pay, 65 user centre, 69 activities, 70 customer
 * service, 71 new games, 72 a plain page, 73 anti-addiction, 81 gift, 82 logout, 84 action float,
 * 87 float page). The login and anti callbacks are static, so the page's fragment reads the latest
 * ones; each page keeps the callback it was opened with and answers it with the cancel code when
 * back closes a login page (2) or the pay page (34). It also picks images for a page's file input.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.jsbrdige.IimageChosser;
import com.brivovex.sdk.union.ui.floatwidget.FloatButtonView;

import org.json.JSONObject;

public class WebActivityContainer extends Activity implements IimageChosser {
    private static final String FULL_SCREEN = "FULL_SCREEN";
    private static final int CHOOSE_IMAGE = 1001;

    /** The newest page; finshActivity closes it and it chooses images for its page. */
    private static WebActivityContainer current;
    private static ICallback loginCallback;
    private static ICallback antiCallback;
    /** Callback of the page being opened, taken over by that page in onCreate. */
    private static ICallback pageCallback;

    private int type;
    private ICallback callback;
    private ValueCallback<Uri[]> imageCallback;

    public static void invokeAction(Context context, int type, String url) {
        invokeAction(context, type, url, null);
    }

    /**
     * The callback of a login page (33, 80, 83) becomes the login callback, the one of the user
     * centre (65, where the real-name check is done) the anti callback. Every other page but the
     * trigger's (73, whose callback showTrigAntiIndulgence sets) answers the game's real-name
     * callback.
     */
    public static void invokeAction(Context context, int type, String url, ICallback callback) {
        open(context, type, url, true, callback);
    }

    public static void payVipServer(Context context, String url) {
        invokeAction(context, 72, url);
    }

    public static void showNewApkPage(Context context, String url) {
        invokeAction(context, 72, url);
    }

    public static void showTrigAntiIndulgence(Activity activity, String url, ICallback callback) {
        antiCallback = callback;
        invokeAction(activity, 73, url);
    }

    public static void giftPage(Context context, String url, boolean fullScreen, ICallback callback) {
        open(context, 81, url, fullScreen, callback);
    }

    public static void logout(Context context, String url) {
        invokeAction(context, 82, url);
    }

    public static void actionFloatView(Context context, String url) {
        invokeAction(context, 84, url);
    }

    public static void newFloatView(Context context, String url) {
        invokeAction(context, 87, url);
    }

    public static void finshActivity() {
        if (current != null) {
            current.finish();
        }
    }

    public static ICallback getLoginCallback() {
        return loginCallback;
    }

    public static ICallback getAntiCallback() {
        return antiCallback;
    }

    public static IimageChosser getIimageChosser() {
        return current;
    }

    private static void open(Context context, int type, String url, boolean fullScreen, ICallback callback) {
        pageCallback = callback;
        if (type == 33 || type == 80 || type == 83) {
            loginCallback = callback;
        }
        if (type == 65) {
            antiCallback = callback;
        } else if (type != 73) {
            antiCallback = FloatButtonView.getAuthenCallback();
        }
        Intent intent = new Intent(context, WebActivityContainer.class);
        intent.putExtra(WebLoginFragment.TYPE, type);
        intent.putExtra(WebLoginFragment.PARAM_URL, url);
        intent.putExtra(FULL_SCREEN, fullScreen);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        type = getIntent().getIntExtra(WebLoginFragment.TYPE, 0);
        callback = pageCallback;
        String layout = getIntent().getBooleanExtra(FULL_SCREEN, true) ? "iyw_activity_web_container" : "iyw_activity_web_container_transparent";
        setContentView(getResources().getIdentifier(layout, "layout", getPackageName()));
        getFragmentManager().beginTransaction()
                .replace(getResources().getIdentifier("yw_container_layout_main_frame", "id", getPackageName()), new WebLoginFragment())
                .commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callback == null) {
            return;
        }
        if (type == 37) {
            callback.onFinished(34, new JSONObject());
        } else if (type == 33 || type == 80 || type == 83) {
            callback.onFinished(2, new JSONObject());
        }
    }

    @Override
    public void chooseImage(ValueCallback<Uri[]> callback) {
        imageCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_IMAGE && imageCallback != null) {
            imageCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            imageCallback = null;
        }
    }
}
