/*
 * Tests the float ball. It covers dragging and tucking to the edge, and which icon the ball shows
 * for a strong remind, unread messages or an enter-game action float. It also checks which float
 * page a tap opens and which click event is reported. showBall must run before the other helpers
 * because it fills the ball and icon fields. Replaced backend replies for the remind and activity
 * paths decide the icon; reported clicks are read from the event-track requests.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brivovex.sdk.union.ui.UiTestBase;
import com.brivovex.sdk.union.ui.actionfloat.ActionFloatView;
import com.norteria.fx.appsdkout.R;
import com.norteria.platform.ywsdk.UnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The float ball's icon choice and tap, and the action float of enter-game. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends UiTestBase {
    /**
     * The float page address that taps are expected to open; the strong-remind tap adds the
     * remind's query to it.
     */
    private static final String FLOAT_PAGE = "https://h5.sdk.example/h5sdk/floatWindow";

    private FloatWindowSmallView ball;
    private ImageView icon;
    private ImageView topIcon;

    private void showBall() {
        UnionSDK.getInstance().onShowFloatWidget(host);
        // The fields are refilled from the current instance on each call, so a second showBall in
        // one test sees the ball as it is then.
        ball = FloatWindowSmallView.getInstance();
        icon = ball.findViewById(R.id.float_widget);
        topIcon = ball.findViewById(R.id.float_top_widget);
    }

    /** Taps the ball, then lets its 1 s tap gate and its edge tuck settle. */
    private void tap() {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart count as a tap, not a drag.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // 3000 ms covers both the 1 s tap gate and the tuck animation.
        idleFor(3000);
    }

    private boolean clickReported(String event) {
        Map<String, String> track = backend.last("noncore/event-track");
        // Checks the newest track request's body for both the event name and user u1.
        return track != null && track.get("body").contains("\"event\":\"" + event + "\"")
                && track.get("body").contains("\"user_id\":\"u1\"");
    }

    private boolean showsTopIcon() {
        // When a remind or action float wins, the top icon shows and the default icon is gone.
        return topIcon.getVisibility() == View.VISIBLE && icon.getVisibility() == View.GONE;
    }

    private int iconRes() {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDraggedBallTucksToTheEdgeAtTheHeightItWasDroppedAt() {
        showBall();
        long t = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The move to (100, 300) shifts the window; y is read before the up so it holds the drop
        // height.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        int dropped = ((WindowManager.LayoutParams) ball.getLayoutParams()).y;
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
        idleFor(3000);
        WindowManager.LayoutParams tucked = (WindowManager.LayoutParams) ball.getLayoutParams();
        // After the tuck x is 0, the left edge, and y is the height the ball was dropped at.
        assertEquals(0, tucked.x);
        assertEquals(dropped, tucked.y);
    }

    @Test
    public void strongRemindWinsAndItsTapOpensTheFloatPageAtTheRemindArticle() {
        login("u1");
        showBall();
        // With no replaced remind content, a logged-in ball switches to the top icon; each wait
        // step moves the clock 100 ms.
        waitFor(100, this::showsTopIcon);

        tap();
        // The tap opens type 87 with the remind's article, type and menu ids in the query.
        assertEquals(FLOAT_PAGE + "?FRArticleId=1&FRType=1&FRMenuId=1", page(host, 87));
        waitFor(0, () -> clickReported("BALL_WITH_STRONG_REMIND"));
        // a remind once tapped no longer wins: the default icon is back
        assertEquals(View.VISIBLE, icon.getVisibility());
        // After the tap the default icon is back and the top icon is hidden.
        assertEquals(View.GONE, topIcon.getVisibility());
    }

    @Test
    public void unreadMessagesGiveTheDefaultIconARedPointAndItsTapOpensTheFloatPage() {
        // No strong remind, but two unread articles.
        backend.content.put("game/sdk-float/remind", map("remind", 0, "remind_icon", "",
                "message_article_list", Arrays.asList(5, 6)));
        showBall();
        idleFor(100);
        // Without a login the icon stays the plain default.
        assertEquals("no user: no remind", R.drawable.yw_title_floatwindow, iconRes());

        login("u1");
        showBall();
        // Once a user is logged in, the unread list turns the default icon into its red-point
        // form.
        waitFor(50, () -> iconRes() == R.drawable.yw_title_floatwindow_red);
        assertEquals(View.GONE, topIcon.getVisibility());

        tap();
        assertEquals(FLOAT_PAGE, page(host, 87));
        waitFor(0, () -> clickReported("BALL_WITHOUT_STRONG_REMIND"));
    }

    @Test
    public void enterGameStoresTheActionFloatOpensTheFlashPageAndSwapsTheBallIcon() {
        backend.content.put("game/sdk-float/remind", map("remind", 0, "remind_icon", "",
                "message_article_list", Arrays.asList()));
        // float_type 3 with a background image and sum id 42; the SDK stores both for the action
        // float.
        backend.content.put("activity/show", map("float_background", base + "/activity/show/float.png",
                "sum_id", 42, "activity", 1, "flash", 1, "float_type", 3));
        login("u1");
        // the login page's activity links
        ActionFloatView.sp(host).saveFlashUrl(base + "/h5sdk/flash");
        // The flash link opens on enter-game; the summary link opens on the first tap of the
        // action icon.
        ActionFloatView.sp(host).saveFloatUrl(base + "/h5sdk/summary");
        showBall();
        idleFor(100);
        assertEquals(View.VISIBLE, icon.getVisibility());

        HashMap<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("level", "10");
        role.put("server_id", "s1");
        role.put("server_name", "Server 1");
        role.put("server_created_at", "1700000000");
        // Report 634 with role data sends activity/show carrying the user and role fields, as
        // checked below.
        UnionSDK.getInstance().logReport(634, role);
        waitFor(100, this::showsTopIcon);

        Map<String, String> sent = backend.last("activity/show");
        assertEquals("u1", sent.get("user_id"));
        assertEquals("r1", sent.get("role_id"));
        assertEquals("10", sent.get("level"));
        assertEquals("1700000000", sent.get("server_created_at"));
        assertEquals(base + "/activity/show/float.png", ActionFloatView.sp(host).getFloatIconUrl());
        assertEquals(42, ActionFloatView.sp(host).getFloatSumId());
        // The flash page opens by itself, as type 84.
        assertEquals(base + "/h5sdk/flash", page(host, 84));

        // the action icon's tap opens the activity summary once, then the default icon is back
        tap();
        // The first tap opens the summary, also as type 84.
        assertEquals(base + "/h5sdk/summary", page(host, 84));
        assertEquals(View.VISIBLE, icon.getVisibility());
        tap();
        // The second tap goes to the plain float page again.
        assertEquals(FLOAT_PAGE, page(host, 87));
    }
}
