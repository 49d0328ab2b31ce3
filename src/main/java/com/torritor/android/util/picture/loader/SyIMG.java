/*
 * The image loader: downloads an image over OkHttpUtils once per URL and keeps the bitmap in
 * memory for later requests. A target view shows the default drawable while loading and on
 * failure; the listener hears whether the image came.
 */
package com.torritor.android.util.picture.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SyIMG {

    /** Bitmaps already downloaded, by URL; used on the main thread only. */
    private static final Map<String, Bitmap> cache = new HashMap<>();

    /** One request: what to load, how to show it and whom to tell. */
    public static class Config {
        private String url;
        private int defaultRes;
        private Listener listener;
        private boolean fitCenter;

        public Config load(String url) {
            this.url = url;
            return this;
        }

        /** Drawable shown while loading and when loading fails; 0 is none. */
        public Config defaultRes(int defaultRes) {
            this.defaultRes = defaultRes;
            return this;
        }

        public Config listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Config fitCenter() {
            this.fitCenter = true;
            return this;
        }

        public void into(ImageView view) {
            SyIMG.load(this, view);
        }

        /** Downloads the image into the cache without showing it. */
        public void preload() {
            SyIMG.load(this, null);
        }

        /** Downloads url into the cache. */
        public void cache(String url) {
            load(url).preload();
        }

        public interface Listener {
            void loadFinish(boolean isSuccess);
        }
    }

    private static void load(final Config config, final ImageView view) {
        if (view != null) {
            if (config.fitCenter) {
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            if (config.defaultRes != 0) {
                view.setImageResource(config.defaultRes);
            }
        }
        Bitmap cached = cache.get(config.url);
        if (cached != null) {
            finish(config, view, cached);
            return;
        }
        // No address: nothing to download, the request fails.
        if (config.url == null || config.url.isEmpty()) {
            finish(config, view, null);
            return;
        }
        OkHttpUtils.get().url(config.url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                finish(config, view, null);
            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                if (bitmap != null) {
                    cache.put(config.url, bitmap);
                }
                finish(config, view, bitmap);
            }
        });
    }

    /** Shows bitmap (null: failed, the default stays) and tells the listener. */
    private static void finish(Config config, ImageView view, Bitmap bitmap) {
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        if (config.listener != null) {
            config.listener.loadFinish(bitmap != null);
        }
    }
}
