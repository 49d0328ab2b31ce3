/*
 * The start: the README's start command runs this under Robolectric, the host. It starts the
 * backend stand-in, points sdk.backend at it, launches the game's MainActivity (which initialises
 * the SDK and logs in once init succeeds) and prints what the SDK reports: its log, the init result
 * and the page that opened. Not a test: surefire runs it only when named with -Dtest.
 */
package com.dalvebex.wstl2;

import android.content.Intent;
import android.os.Looper;

import com.brivovex.sdk.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        BackendStub backend = new BackendStub(0);
        System.setProperty("sdk.backend", backend.start());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent page = null;
            for (long end = System.currentTimeMillis() + 10000; page == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                page = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("SDK requests: " + backend.requests);
            System.out.println(page == null ? "No page opened"
                    : "Page opened: " + page.getComponent().getClassName() + " " + page.getExtras());
        } finally {
            backend.stop();
        }
    }
}
