/*
 * Provides the shared fixture for the UI tests. Each test gets a fresh local backend on a free
 * port, a host activity built by Robolectric, and an initialised UnionSDK that reaches the backend
 * through the sdk.backend system property. Backend records every request and lets a test replace
 * the reply content of a path. Everything runs on one main looper, so tests must step it with
 * idleFor, waitFor or open for posted work and timers to run. The other helpers open the activity
 * a screen started and feed messages into a page's JavaScript bridge.
 */
package com.brivovex.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivovex.sdk.backend.BackendStub;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.floatwidget.FloatButtonView;
import com.brivovex.sdk.union.ui.floatwidget.FloatConfig;
import com.norteria.fx.appsdkout.R;
import com.norteria.platform.ywsdk.UnionSDK;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** Shared setup: the backend stand-in, a started SDK on a host activity, and waiting on the main looper. */
public abstract class UiTestBase {
    /** The backend stand-in; content holds replaced reply contents by path. */
    protected static class Backend extends BackendStub {
        /**
         * A concurrent map, because reply runs on the server's thread while tests put contents
         * from the main thread.
         */
        public final Map<String, Object> content = new ConcurrentHashMap<>();

        Backend() throws IOException {
            // Port 0 lets the system pick a free port; start then returns the base URL.
            super(0);
        }

        @Override
        protected Map<String, Object> reply(String path, Map<String, String> p, String base) throws Exception {
            Object c = content.get(path);
            if (c == null) {
                return super.reply(path, p, base);
            }
            // The same value goes under both content and data, so it is found whichever key the
            // SDK reads, alongside ret 1 and code 0.
            return map("ret", 1, "code", 0, "msg", "ok", "content", c, "data", c);
        }

        public long count(String path) {
            // requests holds one path-and-parameters entry per request, in order; this counts the
            // entries for one path.
            return requests.stream().filter(r -> r.getKey().equals(path)).count();
        }

        public Map<String, String> last(String path) {
            // Walks every request and keeps the last match, so it returns the newest parameters,
            // or null if the path was never requested.
            Map<String, String> found = null;
            for (Map.Entry<String, Map<String, String>> r : requests) {
                if (r.getKey().equals(path)) {
                    found = r.getValue();
                }
            }
            return found;
        }
    }

    protected Backend backend;
    protected String base;
    protected Activity host;

    @Before
    public void startSdk() throws IOException {
        backend = new Backend();
        base = backend.start();
        // Must be set before init so the SDK sends to this backend.
        System.setProperty("sdk.backend", base);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // a new process: the active-float state of an earlier test is gone
        FloatConfig.single().getActiveFloatConfig().setSwitchIcon(false).setClickStatus(false).setIconUrl(null);
        // The float state is reset before init so the ball starts from its default icon.
        UnionSDK.getInstance().init(host, 0, false, (code, json) -> { });
    }

    @After
    public void stopSdk() {
        // Closes the ball and stores a null user so the next test starts logged out.
        UnionSDK.getInstance().onCloseFloatWidget();
        UserManager.getInstance().storeUserInfo(host, null, null);
        System.clearProperty("sdk.backend");
        backend.stop();
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Pairs keys with values; an odd count throws at the last key. map("result", 3, "message",
        // "") gives {result=3, message=}, in insertion order.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    protected void login(String uid) {
        // Name and token are derived from the id: u1 gives name_u1 and token_u1.
        UnionSDK.getInstance().initUserInfo(uid, "name_" + uid, "token_" + uid);
    }

    /** Runs the main looper, stepMillis of clock at a time, until done holds (at most 5 s). */
    protected static void waitFor(long stepMillis, BooleanSupplier done) {
        // The 5 s limit is real time, not looper clock, because the condition may wait on replies
        // from other threads.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // A step of 0 runs only tasks already due and does not move the clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The sleep gives the server and worker threads time to deliver before the next
                // check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen from starts, checked to be a web page of the given type; returns its URL. */
    protected static String page(Activity from, int type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page opened", intent);
        // A start of another class or type fails the test rather than returning a URL.
        assertEquals(WebActivityContainer.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getIntExtra(WebLoginFragment.TYPE, 0));
        return intent.getStringExtra(WebLoginFragment.PARAM_URL);
    }

    /** Opens the screen that from started last. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds and sets up the started activity from the same intent, then drains the looper so
        // work posted during setup has run.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The float menu as the shown ball offers it, laid out. */
    protected FloatButtonView floatMenu() {
        // The ball is shown first so the menu reflects the shown ball's state.
        UnionSDK.getInstance().onShowFloatWidget(host);
        FloatButtonView menu = new FloatButtonView(host);
        // An exact 800x400 measure and layout give the list its item views; without them
        // findViewHolderForAdapterPosition finds nothing.
        menu.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 800, 400);
        return menu;
    }

    protected static void press(FloatButtonView menu, int button) {
        menu.findViewHolderForAdapterPosition(button).itemView.findViewById(R.id.floatImageView).performClick();
    }

    /** Sends a message from the page shown in a web container, as the page's script would. */
    protected static void post(Activity page, String handler, String data) {
        // Looks up the JavaScript interface registered under BRIDGE_NAME. data is inserted raw, so
        // it must already be valid JSON.
        JsWebviewBase web = page.findViewById(R.id.yw_login_webview);
        ((JsWebviewBase.Bridge) shadowOf(web).getJavascriptInterface(JsWebviewBase.BRIDGE_NAME))
                .postMessage("{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}");
    }
}
