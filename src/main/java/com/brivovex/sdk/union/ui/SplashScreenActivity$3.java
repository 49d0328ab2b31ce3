/*
 * Listener that waits for an animation to end and then calls access$700 with the same view and
 * time it was built with, chaining the next step after the current one; the start, cancel and
 * repeat callbacks do nothing here.
 */
package com.brivovex.sdk.union.ui;

import android.animation.Animator;
import android.view.View;

class SplashScreenActivity$3 implements Animator.AnimatorListener {
    final SplashScreenActivity this$0;
    final View val$view;
    final int val$time;

    SplashScreenActivity$3(SplashScreenActivity splashScreenActivity, View view, int i) {
        this.this$0 = splashScreenActivity;
        this.val$view = view;
        this.val$time = i;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        SplashScreenActivity.access$700(this.this$0, this.val$view, this.val$time);
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
