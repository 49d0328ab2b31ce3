package com.brivovex.sdk.union;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivovex.sdk.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared setup: the backend stand-in behind sdk.backend and a host activity for the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendCase {
    protected BackendStub backend;
    protected String base;
    protected Activity host;

    /** The backend of this test; override for other replies. */
    protected BackendStub newBackend() throws IOException {
        return new BackendStub(0);
    }

    @Before
    public void startBackend() throws IOException {
        backend = newBackend();
        base = backend.start();
        System.setProperty("sdk.backend", base);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Params of each request made to path so far. */
    protected List<Map<String, String>> requests(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> r : backend.requests) {
            if (r.getKey().equals(path)) {
                found.add(r.getValue());
            }
        }
        return found;
    }

    /** Runs the main looper until condition holds; fails after 5 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            sleep(20);
        }
    }

    /** Runs the main looper for 300 ms, so that requests and answers in flight land. */
    protected static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
