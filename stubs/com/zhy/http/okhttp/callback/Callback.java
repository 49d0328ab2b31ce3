/*
 * Stand-in for Callback of an outside HTTP helper library (com.zhy.http.okhttp, not served by any
 * registry). Own code written from the callers: parseNetworkResponse runs on the worker thread;
 * onError and onResponse are called on the main looper.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
