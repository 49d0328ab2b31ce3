/*
 * Shows a payment web page in a full-screen WebView whose address comes from the launching
 * intent's "PARAM_URL" extra. http and https addresses load inside the WebView, while any other
 * scheme, whether initial or reached by navigation, is handed to an outside app through
 * ACTION_VIEW. In the navigation case that address is also recorded in url. A progress dialog is
 * shown while http(s) pages load and is dismissed when a page finishes, on pause, or when page
 * script calls the "android" bridge's onPayResult, which also closes the activity. On resume, a
 * WeChat-scheme url tears the WebView down and finishes.
 */
package com.brivovex.sdk.union.ui.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brivovex.sdk.union.CoreUnionSDK;
import com.brivovex.sdk.union.common.Log;

public class LianlianWebviewActivity extends Activity {

    /**
     * Extra key for the start address; onCreate reads the same literal text, so both spellings
     * must stay equal.
     */
    public static final String PARAM_URL = "PARAM_URL";
    public static final String PARAMS = "PARAMS";
    private WebView mLoginWebView;
    public static String TAG = "WapPay";
    private String url;
    private String post_data = "";
    private ProgressDialog progressDialog;
    private boolean isPaying = false;
    /**
     * Built once in initWebView and reused by every onReceivedError call, so repeated errors
     * overwrite one dialog rather than stacking new ones.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry extras with this key: url is dereferenced without null checks in
        // initWebView, onResume and elsewhere.
        url = getIntent().getExtras().getString("PARAM_URL");
        mLoginWebView = new WebView(this);
        mLoginWebView.setWebViewClient(new MyWebViewClient());
        // On API levels 11 through 16 the platform WebView registers these script objects by
        // default, so they are removed before any page loads; a failure is only logged.
        if (Build.VERSION.SDK_INT >= 11
                && Build.VERSION.SDK_INT < 17) {
            try {
                mLoginWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mLoginWebView.removeJavascriptInterface("accessibility");
                mLoginWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initWebView(post_data);
    }

    /**
     * Dispatches url, then creates both dialogs, registers the bridge and attaches the WebView.
     * The dialogs exist before any WebViewClient callback because loading runs asynchronously
     * after this method returns.
     */
    private void initWebView(String post_data) {

        WebSettings settings = mLoginWebView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // 支持js
        mLoginWebView.getSettings().setJavaScriptEnabled(true);

        // WebView加载web资源，非http链接交给外部应用处理
        if (url.startsWith("http://") || url.startsWith("https://")) {
            mLoginWebView.loadUrl(url);
        } else {
            Log.i("initWebView:" + url);
            try {
                Log.i("weixin url:" + url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                if (url.startsWith(CoreUnionSDK.weixinScheme())) {
                    Toast.makeText(this, "未安装微信，请检查", Toast.LENGTH_SHORT)
                            .show();
                }
            }

        }


        // Shown in both branches; after an outside app was opened it stays up until onPause
        // dismisses it.
        progressDialog = ProgressDialog.show(this, null, "正在加载,请稍后...");
        alertDialog = new AlertDialog.Builder(this).create();
        mLoginWebView.addJavascriptInterface(new LianLianJavaInterface(), "android");
        setContentView(mLoginWebView);
    }

    class MyWebViewClient extends WebViewClient {


        /**
         * Returning super's result for http(s) lets the WebView load the page itself; every other
         * scheme is consumed (true) after the outside-app attempt.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String turl) {
            Log.i("lianlian url:" + turl);

            if (turl.startsWith("http://") || turl.startsWith("https://")) {
                return super.shouldOverrideUrlLoading(view, turl);
            }
            try {
                Log.i("weixin url:" + turl);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(turl));
                startActivity(intent);
                Log.i("xzzz");
            } catch (Exception e) {
                e.printStackTrace();
                if (turl.startsWith(CoreUnionSDK.weixinScheme())) {
                    Toast.makeText(LianlianWebviewActivity.this, "未安装微信，请检查", Toast.LENGTH_SHORT)
                            .show();
                }
            } finally {
                // Runs whether or not the launch succeeded, so onResume sees the WeChat scheme
                // when the user comes back and closes the activity.
                url = turl;
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String turl, Bitmap favicon) {
            Log.i("onPageStarted:" + turl);
            // Page callbacks can arrive after finish(); showing a dialog on a finishing activity
            // is avoided here and in onPageFinished.
            if (isFinishing())
                return;
            if (turl.startsWith("http://") || turl.startsWith("https://")) {
                if (progressDialog != null && !progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.show();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("onPageFinished:" + url);
            if (isFinishing())
                return;
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        }

        /**
         * Each error shows a long toast plus the shared alert with the platform's description; the
         * OK listener is empty, so the button only dismisses the dialog.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Toast.makeText(LianlianWebviewActivity.this, "网页加载出错", Toast.LENGTH_LONG)
                    .show();

            alertDialog.setTitle("Error");
            alertDialog.setMessage(description);
            alertDialog.setButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }

            });
            alertDialog.show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume");
        // Only the finishing case is handled here; onPause already dismisses the dialog while the
        // activity stays alive.
        if (progressDialog != null && progressDialog.isShowing() && isFinishing()) {
            progressDialog.dismiss();
        }

        // Covers both a WeChat address given at start and one reached by navigation. The view is
        // destroyed only when it still has a parent, but finish() runs either way.
        if (url.startsWith(CoreUnionSDK.weixinScheme())) {
            if (mLoginWebView != null) {
                final ViewGroup vg = (ViewGroup) mLoginWebView.getParent();
                if (vg != null) {
                    vg.removeView(mLoginWebView);
                    mLoginWebView.destroy();
                }
                finish();
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exposed to page script as "android"; ret is only logged, and any result closes the activity.
     */
    class LianLianJavaInterface {
        @JavascriptInterface
        public void onPayResult(int ret) {
            Log.i("on pay Result:" + ret);
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            finish();
        }
    }
}
