/*
 * The SDK's web view with a small JSON bridge between its pages and native handlers.
 *
 * Page to native: the page posts a JSON text through the object added as "sdkBridge":
 *   sdkBridge.postMessage('{"handlerName":"...","data":...,"callbackId":"..."}')
 * calls the handler registered under handlerName with data (an object or array arrives as its
 * JSON text); when the handler answers, the page gets {"responseId":callbackId,"responseData":...}.
 * A message without callbackId gets no answer.
 *   sdkBridge.postMessage('{"responseId":"...","responseData":...}')
 * answers a call made by callHandler.
 *
 * Native to page: every message is passed to the page's window.sdkBridgeReceive(message), either
 * a call {"handlerName","data","callbackId"} (callbackId only when an answer is wanted) or an
 * answer {"responseId","responseData"}. Messages sent before the first page has finished loading
 * wait and go out, in order, once it has.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.ui.iapi.IPageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsWebviewBase extends WebView {
    /** Name under which pages find the bridge object. */
    public static final String BRIDGE_NAME = "sdkBridge";
    /** Page function that receives native messages. */
    public static final String RECEIVE_FUNCTION = "sdkBridgeReceive";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /** Answers still awaited from the page, by the callbackId sent with the call. */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    /** Scripts sent before the first page finished loading. */
    private final List<String> pending = new ArrayList<>();
    private boolean pageReady = false;
    private int lastCallbackId = 0;

    private Activity activity;
    private IPageLoader pageLoader;

    private int radiusWidth;
    private int radiusHeight;
    private float radius;
    private final Path clipPath = new Path();

    public JsWebviewBase(Context context) {
        super(context);
    }

    public JsWebviewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JsWebviewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns on JavaScript, adds the bridge object and sets the clients: page progress and load end
     * go to the page loader, a page's file input to chooser (none: the input is cancelled).
     * Messages from the page are handled on activity's UI thread.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initClient(final IimageChosser chooser, Activity activity) {
        this.activity = activity;
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageReady = true;
                for (String script : pending) {
                    evaluateJavascript(script, null);
                }
                pending.clear();
                pageLoader.onPageFinished();
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pageLoader.onProgressChanged(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (chooser == null) {
                    return false;
                }
                chooser.chooseImage(filePathCallback);
                return true;
            }
        });
    }

    public void setPageLoader(IPageLoader pageLoader) {
        this.pageLoader = pageLoader;
    }

    /**
     * Rounds the corners of a width x height area (the view's own size where 0) with the given
     * radius in pixels.
     */
    public void setRadius(int width, int height, float radius) {
        this.radiusWidth = width;
        this.radiusHeight = height;
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = radiusWidth > 0 ? radiusWidth : getWidth();
        int h = radiusHeight > 0 ? radiusHeight : getHeight();
        // The canvas is scrolled with the content, so the clip follows the scroll position.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(getScrollX(), getScrollY(), getScrollX() + w, getScrollY() + h),
                radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    /** Makes handler callable by pages under name; a later registration replaces an earlier one. */
    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Calls the page's handler name with data; callback, when given, gets the page's answer. */
    public void callHandler(String name, String data, CallBackFunction callback) {
        Map<String, Object> message = new HashMap<>();
        message.put("handlerName", name);
        message.put("data", data);
        if (callback != null) {
            String callbackId = "native_" + (++lastCallbackId);
            callbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        send(message);
    }

    private void send(Map<String, Object> message) {
        String script = "window." + RECEIVE_FUNCTION + "(" + new JSONObject(message).toString() + ");";
        if (pageReady) {
            evaluateJavascript(script, null);
        } else {
            pending.add(script);
        }
    }

    /** Runs one message from the page (see the top of this file). */
    private void receive(String json) {
        try {
            JSONObject message = new JSONObject(json);
            if (message.has("responseId")) {
                CallBackFunction callback = callbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.onCallBack(text(message, "responseData"));
                }
                return;
            }
            String name = message.optString("handlerName");
            BridgeHandler handler = handlers.get(name);
            if (handler == null) {
                Log.w("JsWebviewBase", "no handler registered for " + name);
                return;
            }
            final String callbackId = text(message, "callbackId");
            handler.handler(text(message, "data"), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId != null) {
                        Map<String, Object> answer = new HashMap<>();
                        answer.put("responseId", callbackId);
                        answer.put("responseData", data);
                        send(answer);
                    }
                }
            });
        } catch (JSONException e) {
            Log.e("JsWebviewBase", "bad bridge message: " + json);
        }
    }

    /** The value under key as text: JSON text for an object or array, null when absent or null. */
    private static String text(JSONObject message, String key) {
        Object value = message.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /** The object pages post to; the WebView calls it on its own thread. */
    public class Bridge {
        @JavascriptInterface
        public void postMessage(final String json) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    receive(json);
                }
            });
        }
    }
}
