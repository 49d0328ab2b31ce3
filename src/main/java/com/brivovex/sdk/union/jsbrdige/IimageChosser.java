package com.brivovex.sdk.union.jsbrdige;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Picks files (images) for a page's file input. The web page container supplies it
 * (WebActivityContainer.getIimageChosser()) and answers callback with the chosen files, or null
 * when nothing was chosen.
 */
public interface IimageChosser {
    void chooseImage(ValueCallback<Uri[]> callback);
}
