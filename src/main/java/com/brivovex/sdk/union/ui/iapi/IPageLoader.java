/*
 * Told how a web page's loading goes.
 */
package com.brivovex.sdk.union.ui.iapi;

public interface IPageLoader {

    void onProgressChanged(int newProgress);

    void onPageFinished();
}
