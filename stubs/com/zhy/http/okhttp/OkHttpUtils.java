/*
 * Stand-in for OkHttpUtils of an outside HTTP helper library (com.zhy.http.okhttp, not served by any
 * registry). Own code written from the callers in src/main/java: get()/post() builders, one shared
 * okhttp3 client (RequestCall answers on the main looper).
 * Its one setting: the system property sdk.backend (e.g. http://127.0.0.1:8123). When it is set,
 * every request made through this client has its scheme, host and port replaced by it; path and
 * query are kept.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String backend = System.getProperty("sdk.backend");
                if (backend != null) {
                    HttpUrl to = HttpUrl.get(backend);
                    HttpUrl url = request.url().newBuilder()
                            .scheme(to.scheme()).host(to.host()).port(to.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        }).build();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
