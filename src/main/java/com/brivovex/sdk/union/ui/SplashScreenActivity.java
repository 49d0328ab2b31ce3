/*
 * The splash screen, started for result 907. It first shows the app's splash images (drawables
 * wx_splash_img_0, wx_splash_img_1, ... as far as they exist), each for 2000 ms, fading in over
 * the first half and out over the second (SplashScreenActivity$1 drives the sequence). When the
 * images are done, it plays the splash video (raw wx_splash_l in landscape, wx_splash_p
 * otherwise); when that ends (SplashScreenActivity$5) it finishes with RESULT_OK. The $1..$5
 * classes reach it through the static access$ methods below; it declares no anonymous class,
 * since javac would name those $1...
 */
package com.brivovex.sdk.union.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenActivity extends Activity {
    private static final int IMAGE_TIME = 2000;

    private final List<Drawable> images = new ArrayList<>();
    private final List<Integer> times = new ArrayList<>();
    private int index = 0;
    private ImageView imageView;
    private VideoView videoView;
    private boolean videoStarted = false;
    private final Handler handler = new SplashScreenActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        videoView = new VideoView(this);
        imageView = new ImageView(this);
        imageView.setAlpha(0f);
        layout.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(layout);
        int id;
        while ((id = getResources().getIdentifier("wx_splash_img_" + images.size(), "drawable", getPackageName())) != 0) {
            images.add(getResources().getDrawable(id));
            times.add(IMAGE_TIME);
        }
        handler.sendEmptyMessage(0);
    }

    private void fadeIn(View view, int time) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(time / 2);
        animator.addUpdateListener(new SplashScreenActivity$2(this, view));
        animator.addListener(new SplashScreenActivity$3(this, view, time));
        animator.start();
    }

    private void fadeOut(View view, int time) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(time / 2);
        animator.addUpdateListener(new SplashScreenActivity$4(this, view));
        animator.start();
    }

    /** After the images: the video; after the video: the result. */
    private void next() {
        if (!videoStarted) {
            videoStarted = true;
            imageView.setVisibility(View.GONE);
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int raw = getResources().getIdentifier(landscape ? "wx_splash_l" : "wx_splash_p", "raw", getPackageName());
            videoView.setOnCompletionListener(new SplashScreenActivity$5(this));
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + raw));
            videoView.start();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    static int access$000(SplashScreenActivity activity) {
        return activity.index;
    }

    static int access$008(SplashScreenActivity activity) {
        return activity.index++;
    }

    static List<Drawable> access$100(SplashScreenActivity activity) {
        return activity.images;
    }

    static ImageView access$200(SplashScreenActivity activity) {
        return activity.imageView;
    }

    static List<Integer> access$300(SplashScreenActivity activity) {
        return activity.times;
    }

    static void access$400(SplashScreenActivity activity, View view, int time) {
        activity.fadeIn(view, time);
    }

    static Handler access$500(SplashScreenActivity activity) {
        return activity.handler;
    }

    static void access$600(SplashScreenActivity activity) {
        activity.next();
    }

    static void access$700(SplashScreenActivity activity, View view, int time) {
        activity.fadeOut(view, time);
    }
}
