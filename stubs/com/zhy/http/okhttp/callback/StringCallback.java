/*
 * Stand-in for StringCallback of an outside HTTP helper library (com.zhy.http.okhttp, not served by
 * any registry). Own code written from the callers: the response body as text.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
