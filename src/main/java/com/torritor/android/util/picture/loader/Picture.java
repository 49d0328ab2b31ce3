/*
 * Entry point of the small image loader: Picture.getInstance().with(context) starts a request
 * (see SyIMG.Config).
 */
package com.torritor.android.util.picture.loader;

import android.content.Context;
import android.view.View;

public class Picture {

    private static final Picture instance = new Picture();

    public static Picture getInstance() {
        return instance;
    }

    private Picture() {
    }

    public SyIMG.Config with(Context context) {
        return new SyIMG.Config();
    }

    public SyIMG.Config with(View view) {
        return with(view.getContext());
    }
}
