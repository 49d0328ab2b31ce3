/*
 * Stand-in for BitmapCallback of an outside HTTP helper library (com.zhy.http.okhttp, not served by
 * any registry). Own code written from the callers: the response body decoded as an image.
 */
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends Callback<Bitmap> {
    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
