/*
 * Hosts the web login page and turns what it reports into SDK state. onCreateView sets up a
 * WebViewBase, binds a JsWebviewInterface with this fragment as page loader and handler, shows a
 * loading dialog and loads the URL from the extras, with some types posting an extra bridge call
 * first. handle takes login JSON, writes anti-indulgence preferences, stores the user, fires the
 * login callback and finishes the activity; handleAnti passes its JSON to the anti callback. The
 * web view, bridge and activity are static so loadJs and the game pause and resume hooks reach the
 * latest instance.
 */
package com.brivovex.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.brivovex.sdk.union.account.StoreUserInfo;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.iapi.JsHandle;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;
import com.brivovex.sdk.union.ui.webview.WebViewBase;
import com.brivovex.sdk.union.util.AccountFileIOUtil;
import com.brivovex.sdk.union.util.Time;

import org.json.JSONException;
import org.json.JSONObject;

public class WebLoginFragment extends BaseFragment implements IPageLoader, JsHandle {
    public static final String PARAM_URL = "PARAM_URL";
    public static final String TYPE = "type";
    /**
     * Static, so the newest fragment replaces them for every caller; the static methods below do
     * nothing while their target is still null.
     */
    private static JsWebviewInterface jsWebviewInterface;
    private static Activity mActivity;
    private static WebViewBase webView;
    /**
     * Set only through setHAndW and used for corner rounding in onCreateView, so they must be set
     * before the view is created or they stay 0.
     */
    private int height;
    ProgressDialog progressDialog;
    private String url;
    private int width;

    /**
     * Runs the script by loading a javascript: URL on the UI thread, so any thread may call it;
     * the try covers only posting the Runnable, not errors inside it.
     */
    public static void loadJs(final String js) {
        if (webView != null) {
            try {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        WebLoginFragment.webView.getUrl();
                        WebLoginFragment.webView.loadUrl("javascript:" + js);
                    }
                });
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    public static void onGameResume() {
        if (jsWebviewInterface != null) {
            jsWebviewInterface.onGameResume();
        }
    }

    public static void onGamePause() {
        if (jsWebviewInterface != null) {
            jsWebviewInterface.onGamePause();
        }
    }

    public void setHAndW(int height, int width) {
        this.height = height;
        this.width = width;
    }

    /**
     * Sets the static activity before onCreateView, which needs it for the web client and the
     * dialog, and marks the login UI as open.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        ActivityContainer.setLoginUIStatus(true);
    }

    @SuppressLint({"NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("onCreateView, " + getClass().getSimpleName());
        Log.i("savedInstanceState: " + savedInstanceState);
        // type picks the extra start-up step: 37 under YYB also prepares payment, 80 and 83 pass
        // uniqueId to third-party login callbacks, and 85 passes voucher data.
        int type = getExtra().getInt("type");
        callback = WebActivityContainer.getLoginCallback();
        View view = inflater.inflate(getResources().getIdentifier("iyw_fragment_web_login", "layout", packageName), container, false);
        webView = (WebViewBase) view.findViewById(getResources().getIdentifier("yw_login_webview", "id", activity.getPackageName()));
        webView.initClient(WebActivityContainer.getIimageChosser(), mActivity);
        webView.setBackgroundColor(0);
        webView.setRadius(this.width, this.height, 20.0f);
        webView.setPageLoader(this);
        webView.setOnScrollChangeListener(new WebViewBase.OnScrollChangeListener() {
            public void onPageTop(int l, int t, int oldl, int oldt) {
                Log.i("webview：已经到达最顶部");
            }

            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                Log.i("webview：滑动。。。");
            }

            public void onPageEnd(int l, int t, int oldl, int oldt) {
                Log.i("webview：已经到达最下");
            }
        });
        jsWebviewInterface = new JsWebviewInterface(type, this, this, webView);
        if (ThirdPartySDKImpl.isYYB()) {
            initYsdk(mActivity);
            if (type == 37) {
                jsWebviewInterface.initPayYsdk();
            }
        }
        // On API 11 through 16, removes the built-in JavaScript interfaces those versions expose
        // to pages.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17) {
            try {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // On API 21 and up, mixed content is never allowed
        // and third-party cookies are accepted for this view.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        this.url = getExtra().getString("PARAM_URL");
        // Dismissed by onProgressChanged above 95 or by onPageFinished, whichever comes first.
        this.progressDialog = new ProgressDialog(mActivity, 0);
        this.progressDialog.setMessage("加载中...");
        this.progressDialog.show();
        Log.d("NORTERIA", "调用url time" + System.currentTimeMillis());
        Log.d("NORTERIA", "onCreateView: loadurl=" + this.url);
        if (80 == type) {
            // Posting defers these bridge calls until after loadUrl below has been called.
            webView.post(new Runnable() {
                public void run() {
                    WebLoginFragment.jsWebviewInterface.thirdLoginCallback(BaseFragment.getExtra().getString("uniqueId"));
                }
            });
        } else if (83 == type) {
            // For type 83 the page loads hidden while the YYB login callback
            // runs.
            webView.setVisibility(View.INVISIBLE);
            webView.post(new Runnable() {
                public void run() {
                    WebLoginFragment.jsWebviewInterface.yybThirdLoginCallback(BaseFragment.getExtra().getString("uniqueId"));
                }
            });
        } else if (85 == type) {
            webView.post(new Runnable() {
                public void run() {
                    String voucherData = BaseFragment.getExtra().getString("VOUCHER_DATA");
                    android.util.Log.d("TAG_VOUCHER", "voucherData: " + voucherData);
                    WebLoginFragment.jsWebviewInterface.setVoucherData(voucherData);
                }
            });
        }
        webView.loadUrl(this.url);
        return view;
    }

    public void onResume() {
        super.onResume();
    }

    public void onProgressChanged(int newProgress) {
        try {
            // Progress runs from 0 to 100, so 96 or more counts as loaded; any error while
            // dismissing is logged and ignored.
            if (newProgress > 95) {
                boolean canDismiss = false;
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    canDismiss = true;
                }
                if (canDismiss) {
                    this.progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            Log.i("dismiss error" + e.getMessage());
            e.printStackTrace();
        }
    }

    public void onPageFinished() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Passes the parsed JSON with code 0 to the anti callback; invalid JSON is printed and no
     * callback runs.
     */
    public void handleAnti(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            callback = WebActivityContainer.getAntiCallback();
            if (callback != null) {
                callback.onFinished(0, jsonObject);
            } else {
                Log.e("NORTERIA", "handleAnti: 未定义callback");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @RequiresApi(api = 23)
    public void handle(String data) {
        android.util.Log.d("WebLoginFragmentHandle:", "handle login data");
        try {
            JSONObject jsonObject = new JSONObject(data);
            String sessionID = jsonObject.optString("session_id");
            String username = jsonObject.optString("user_name");
            jsonObject.optString("password");
            String uid = jsonObject.getString("user_id");
            jsonObject.optInt("login_flag");
            jsonObject.optInt("bind_flag");
            String bind_status = jsonObject.optString("bind_status");
            String access_token = jsonObject.optString("access_token");
            // Both flags default to 1 and keep that value when anti_indulged_info is absent or
            // equal to 0.
            String is_bind_ID_card = "1";
            String is_adult = "1";
            // contains checks the raw text, so the key is matched anywhere in the string, not only
            // as a top-level field.
            if (data.contains("anti_indulged_info")) {
                String is_anti_indulgence = jsonObject.optString("anti_indulged_info");
                if ("0".equals(is_anti_indulgence)) {
                    COMMON_URL.bindStatus = bind_status;
                } else {
                    JSONObject verJson = new JSONObject(is_anti_indulgence);
                    // A fatigue_state of 0 forces status 3. Outcomes: status 1 gives card 0, adult
                    // 0 and is_guest true; 2 gives card 1, adult 0; 3 gives card 1, adult 1; any
                    // other value keeps card 1, adult 1.
                    String status = verJson.optString("fatigue_state").equals("0") ? "3" : verJson.optString("id_status");
                    if (!"1".equals(status)) {
                        is_bind_ID_card = "1";
                    } else {
                        is_bind_ID_card = "0";
                        is_adult = "0";
                    }
                    if (status.equals("3")) {
                        is_adult = "1";
                    } else if (status.equals("2")) {
                        is_adult = "0";
                    }
                    // Each put is applied at once, so every value is
                    // written on its own.
                    SharedPreferences sp = mActivity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    if ("1".equals(status)) {
                        edit.putBoolean("is_guest", true).apply();
                    } else {
                        edit.putBoolean("is_guest", false).apply();
                    }
                    String fatigue_state = verJson.optString("fatigue_state");
                    String open = verJson.optString("open");
                    android.util.Log.i("WebLoginFragment", "fatigue_state: " + fatigue_state + "----open:" + open);
                    // Polling is turned on only when open and fatigue_state are both exactly 1.
                    if (open.equals("1") && fatigue_state.equals("1")) {
                        edit.putBoolean("yw_open_pollanti", true).apply();
                        android.util.Log.i("WebLoginFragment", "if判断");
                    } else {
                        edit.putBoolean("yw_open_pollanti", false).apply();
                        android.util.Log.i("WebLoginFragment", "else判断");
                    }
                    android.util.Log.i("WebLoginFragment", "OPEN_POLL_STATE:" + sp.getBoolean("yw_open_pollanti", true));
                    String url = verJson.optString("url");
                    edit.putString("antiindulgence_dialog", url).apply();
                    COMMON_URL.bindStatus = bind_status;
                }
            }
            // Only the name and token are stored here; the uid, session and flags go to the login
            // callback instead.
            UserInfo userInfo = new UserInfo();
            userInfo.setUserName(username);
            userInfo.setAccessToken(access_token);
            UserManager.getInstance().storeUserInfo(this.activity, userInfo, null);
            storeUserInfo2SDCard(username, jsonObject.optString("password"));
            callback = WebActivityContainer.getLoginCallback();
            try {
                // With no login callback registered the call throws and is caught here, and
                // finally still closes the activity.
                callback.onFinished(0, UserInfo.makeLoginResponse(uid, username, sessionID, is_bind_ID_card, is_adult));
            } catch (Exception e) {
                android.util.Log.i("WebLoginFrament", "loginSucc: callback return info");
                e.printStackTrace();
            } finally {
                // The login page is closed whether or not the callback succeeded
                mActivity.finish();
            }
        } catch (Exception e2) {
            android.util.Log.i("WebLoginFragment", "Exception:" + e2);
            e2.printStackTrace();
        }
    }

    /**
     * Builds a record of name, password, package and current Unix time, which must parse as a
     * long, and passes it to AccountFileIOUtil.saveFileFromString.
     */
    private void storeUserInfo2SDCard(String user, String pswd) {
        StoreUserInfo stoinfo = new StoreUserInfo();
        stoinfo.setUserName(user);
        stoinfo.setPswd(pswd);
        stoinfo.setPkgName(ApkInfo.getApkPackageName(mActivity));
        stoinfo.setTime(Long.parseLong(Time.unixTime()));
        AccountFileIOUtil.saveFileFromString(stoinfo);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts YSDK with a callback that sends the returned user_name and pass to the bridge's
     * third-party login; a reply missing either key is printed and dropped.
     */
    private void initYsdk(Activity activity) {
        ThirdPartySDKImpl.getInstance().initYSDK(activity, new ICallback() {
            public void onFinished(int code, JSONObject data) {
                try {
                    WebLoginFragment.jsWebviewInterface.ysdkthirdPartyLogins(data.getString("user_name"), data.getString("pass"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only while canYsdkLogin is true, the flag StartSwitchFragment turns off on an account
     * switch; openid and openkey go straight to the bridge.
     */
    private void ysdkLogin(String openid, String openkey) {
        if (new BasePreference(mActivity).getBoolean("canYsdkLogin")) {
            JSONObject params = new JSONObject();
            try {
                params.put("user_name", openid);
                params.put("pass", openkey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsWebviewInterface.ysdkthirdPartyLogins(openid, openkey);
        }
    }
}
