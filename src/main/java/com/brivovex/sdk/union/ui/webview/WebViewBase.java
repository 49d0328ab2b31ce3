/*
 * WebView subclass whose instances share one static JavaInterface. A quit or pay handler set
 * through any instance therefore replaces the handler for every instance. It also sorts each
 * scroll change into reaching the bottom, reaching the top or ordinary scrolling, and forwards it
 * to a listener.
 */
package com.brivovex.sdk.union.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;

public class WebViewBase extends JsWebviewBase {

    /**
     * Created once per class load and returned by getJavaInterface, so handlers persist across
     * WebView instances.
     */
    private static JavaInterface javaInterface = new JavaInterface();

    private Context context;
    private WebSettings settings;
    private OnScrollChangeListener mOnScrollChangeListener;

    public WebViewBase(Context context) {
        super(context);
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static JavaInterface getJavaInterface() {
        return javaInterface;
    }

    public void setQuitInterface(JavaInterface.QuitInterface quitInterface) {
        javaInterface.setQuitInterface(quitInterface);
    }

    public void setWebPayInterface(JavaInterface.WebPayInterface payInterface) {
        javaInterface.setWebPayInterface(payInterface);
    }


    // 根据滚动位置通知到底、到顶或普通滚动
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content height is scaled to view pixels and compared with the viewport's bottom edge.
        // With content 1000, scale 2, height 800 and scrollY 1200, both sides are 2000, so
        // onPageEnd fires. The end test runs first, so a page exactly filling the view at scrollY
        // 0 reports end, not top.
        float webcontent = getContentHeight() * getScale();
        float webnow = getHeight() + getScrollY();
        if (Math.abs(webcontent - webnow) < 1) {
            // Called with no null check, so a listener must be set before the view scrolls.
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener{
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
