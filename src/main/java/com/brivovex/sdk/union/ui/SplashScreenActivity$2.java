/*
 * Update listener that copies each animated Float value onto the captured view's alpha, so the
 * animator's value range becomes the view's fade range.
 */
package com.brivovex.sdk.union.ui;

import android.animation.ValueAnimator;
import android.view.View;

class SplashScreenActivity$2 implements ValueAnimator.AnimatorUpdateListener {
    final SplashScreenActivity this$0;
    final View val$view;

    SplashScreenActivity$2(SplashScreenActivity splashScreenActivity, View view) {
        this.this$0 = splashScreenActivity;
        this.val$view = view;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        this.val$view.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
    }
}
