/*
 * Completion listener that calls access$600 when media playback ends, the same call the image loop
 * makes when it stops.
 */
package com.brivovex.sdk.union.ui;

import android.media.MediaPlayer;

class SplashScreenActivity$5 implements MediaPlayer.OnCompletionListener {
    final SplashScreenActivity this$0;

    SplashScreenActivity$5(SplashScreenActivity splashScreenActivity) {
        this.this$0 = splashScreenActivity;
    }

    public void onCompletion(MediaPlayer mp) {
        SplashScreenActivity.access$600(this.this$0);
    }
}
