/*
 * A callback that answers with the HTTP status code next to the body, so callers can treat a
 * code other than 200 themselves.
 */
package com.brivovex.sdk.union.network;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SDKStringCallback extends Callback<StringResponseWithCode> {

    @Override
    public StringResponseWithCode parseNetworkResponse(Response response, int id) throws Exception {
        return new StringResponseWithCode(response.code(), response.body().string());
    }
}
