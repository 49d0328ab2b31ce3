/*
 * Second alpha listener: on every frame it casts the animator's current value to Float and sets it
 * as the captured view's alpha, so the animator must produce floats.
 */
package com.brivovex.sdk.union.ui;

import android.animation.ValueAnimator;
import android.view.View;

class SplashScreenActivity$4 implements ValueAnimator.AnimatorUpdateListener {
    final SplashScreenActivity this$0;
    final View val$view;

    SplashScreenActivity$4(SplashScreenActivity splashScreenActivity, View view) {
        this.this$0 = splashScreenActivity;
        this.val$view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        this.val$view.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
    }
}
