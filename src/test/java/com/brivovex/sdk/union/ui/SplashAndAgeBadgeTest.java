/*
 * Tests the splash screen that WXinSDK starts for result 907 and the age badge that SuitAgeUtil
 * pins onto the host window. The splash test builds the started activity itself, steps the clock
 * through two images of 2 s each and ends the video by hand. The badge test waits for a view to be
 * added to the decor view, then taps it to show the tips dialog.
 */
package com.brivovex.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norteria.fx.appsdkout.R;
import com.wx.fx.core.WXinSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen's result for 907 and the age badge with its tips. */
@RunWith(RobolectricTestRunner.class)
public class SplashAndAgeBadgeTest extends UiTestBase {

    @Test
    public void splashShowsItsImagesPlaysItsVideoAndAnswers907() {
        WXinSDK.getInstance().startSplashFragment(host, true);
        // The splash is started for a result, with request code 907.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(907, started.requestCode);
        // animation frames only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        // Building from the started intent gives the activity the same extras the SDK put in it.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, started.intent).setup().get();
        // The content's first child is the splash layout: the video is its child 0 and the image
        // its child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) layout.getChildAt(0);
        ImageView image = (ImageView) layout.getChildAt(1);

        // the splash images, 2 s each, then the video
        idleFor(100);
        // 100 ms lets the first image show; each further 2 s step moves to the next stage.
        assertEquals(R.drawable.wx_splash_img_0, shadowOf(image.getDrawable()).getCreatedFromResId());
        idleFor(2000);
        assertEquals(R.drawable.wx_splash_img_1, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The video gets no URI while the images are still showing.
        assertNull(shadowOf(video).getVideoURIString());
        idleFor(2000);
        // The URI ends with the raw resource id, so the video is played from the package's raw
        // resources.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.wx_splash_p));
        // Ending the video by hand sets RESULT_OK and finishes the splash.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void suitAge12PinsItsBadgeAndATapShowsTheTips() {
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        // The count is taken before the call so the wait can see the badge being added.
        int views = decor.getChildCount();
        // The badge follows the reply for sdk/suit-age, whose request carries the app key as
        // appkey.
        SuitAgeUtil.getInstance().getSuitAge(host, "demo-app-key");
        waitFor(0, () -> decor.getChildCount() > views);

        // The badge is the last child added to the decor view.
        ImageView badge = (ImageView) decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(R.drawable.yw_age_twelve, shadowOf(badge.getDrawable()).getCreatedFromResId());
        assertEquals("demo-app-key", backend.last("sdk/suit-age").get("appkey"));
        // A tap shows a dialog whose message is the tips text.
        badge.performClick();
        TextView tips = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("本游戏适合12岁以上的玩家进入", tips.getText().toString());
    }
}
