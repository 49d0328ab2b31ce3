/*
 * Holder, shared by every WebViewBase, of the quit and web-pay listeners that a page's container
 * may set.
 */
package com.brivovex.sdk.union.ui.webview;

public class JavaInterface {
    private QuitInterface quitInterface;
    private WebPayInterface webPayInterface;

    public void setQuitInterface(QuitInterface quitInterface) {
        this.quitInterface = quitInterface;
    }

    public void setWebPayInterface(WebPayInterface webPayInterface) {
        this.webPayInterface = webPayInterface;
    }

    public interface QuitInterface {
    }

    public interface WebPayInterface {
    }
}
