/*
 * The splash screen, started for result 907. It first shows the app's splash images (drawables
 * wx_splash_img_0, wx_splash_img_1, ... as far as they exist), each for 2000 ms, fading in over
 * the first half and out over the second (ImageSequenceHandler drives the sequence). When the
 * images are done, it plays the splash video (raw wx_splash_l in landscape, wx_splash_p
 * otherwise); when that ends (VideoCompletionListener) it finishes with RESULT_OK.
 */
package com.brivovex.sdk.union.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
    private final Handler handler = new ImageSequenceHandler(this);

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
        animator.addUpdateListener(new AlphaListener(this, view));
        animator.addListener(new FadeOutStarter(this, view, time));
        animator.start();
    }

    private void fadeOut(View view, int time) {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(time / 2);
        animator.addUpdateListener(new AlphaListener(this, view));
        animator.start();
    }

    /** After the images: the video; after the video: the result. */
    private void next() {
        if (!videoStarted) {
            videoStarted = true;
            imageView.setVisibility(View.GONE);
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int raw = getResources().getIdentifier(landscape ? "wx_splash_l" : "wx_splash_p", "raw", getPackageName());
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + raw));
            videoView.start();
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Drives a timed image sequence from a Handler: each message shows the drawable at the current
     * index, fades that view in with the matching Integer duration, schedules the next message
     * after that same delay, then advances the index. Any exception thrown on the way, including a
     * failed lookup at the index, stops the loop by calling next instead of rescheduling.
     */
    static class ImageSequenceHandler extends Handler {
        final SplashScreenActivity activity;

        ImageSequenceHandler(SplashScreenActivity splashScreenActivity) {
            this.activity = splashScreenActivity;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                activity.imageView.setImageDrawable(activity.images.get(activity.index));
                activity.fadeIn(activity.imageView, activity.times.get(activity.index));
                activity.handler.sendEmptyMessageDelayed(0, activity.times.get(activity.index));
                activity.index++;
            } catch (Exception e) {
                activity.next();
            }
        }
    }

    /**
     * Update listener of both fades that copies each animated Float value onto the captured view's
     * alpha, so the animator's value range becomes the view's fade range; the animator must
     * produce floats.
     */
    static class AlphaListener implements ValueAnimator.AnimatorUpdateListener {
        final SplashScreenActivity activity;
        final View view;

        AlphaListener(SplashScreenActivity splashScreenActivity, View view) {
            this.activity = splashScreenActivity;
            this.view = view;
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            this.view.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
        }
    }

    /**
     * Listener that waits for an animation to end and then calls fadeOut with the same view and
     * time it was built with, chaining the next step after the current one; the start, cancel and
     * repeat callbacks do nothing here.
     */
    static class FadeOutStarter implements Animator.AnimatorListener {
        final SplashScreenActivity activity;
        final View view;
        final int time;

        FadeOutStarter(SplashScreenActivity splashScreenActivity, View view, int time) {
            this.activity = splashScreenActivity;
            this.view = view;
            this.time = time;
        }

        public void onAnimationStart(Animator animation) {
        }

        public void onAnimationEnd(Animator animation) {
            activity.fadeOut(this.view, this.time);
        }

        public void onAnimationCancel(Animator animation) {
        }

        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Completion listener that calls next when media playback ends, the same call the image loop
     * makes when it stops.
     */
    static class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        final SplashScreenActivity activity;

        VideoCompletionListener(SplashScreenActivity splashScreenActivity) {
            this.activity = splashScreenActivity;
        }

        public void onCompletion(MediaPlayer mp) {
            activity.next();
        }
    }
}
