/*
 * Drives a timed image sequence from a Handler: each message shows the drawable at the index read
 * through access$000, calls access$400 on that view with the matching Integer duration, schedules
 * the next message after that same delay, then calls access$008. Any exception thrown on the way,
 * including a failed lookup at the index, stops the loop by calling access$600 instead of
 * rescheduling.
 */
package com.brivovex.sdk.union.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class SplashScreenActivity$1 extends Handler {
    final SplashScreenActivity this$0;

    SplashScreenActivity$1(SplashScreenActivity splashScreenActivity) {
        this.this$0 = splashScreenActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            SplashScreenActivity.access$200(this.this$0).setImageDrawable((Drawable) SplashScreenActivity.access$100(this.this$0).get(SplashScreenActivity.access$000(this.this$0)));
            SplashScreenActivity.access$400(this.this$0, SplashScreenActivity.access$200(this.this$0), ((Integer) SplashScreenActivity.access$300(this.this$0).get(SplashScreenActivity.access$000(this.this$0))).intValue());
            SplashScreenActivity.access$500(this.this$0).sendEmptyMessageDelayed(0, (long) ((Integer) SplashScreenActivity.access$300(this.this$0).get(SplashScreenActivity.access$000(this.this$0))).intValue());
            SplashScreenActivity.access$008(this.this$0);
        } catch (Exception e) {
            SplashScreenActivity.access$600(this.this$0);
        }
    }
}
