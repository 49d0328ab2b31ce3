/*
 * Runs NetUtils against a local backend stub whose answers the test steers per request. upInitInfo
 * sends the activation for the app key. A refused reply leaves the NorteriaConfig flag for that
 * key false and leads to a retry two seconds later on the main looper. Once the flag is set, later
 * calls send nothing. sdkReport gives its callback the reply data as JSON text. It gives null when
 * reporting is refused or the reply has an error code, and canReport 1 at price 0 when the backend
 * cannot be reached.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.brivovex.sdk.backend.BackendStub;
import com.brivovex.sdk.union.BackendCase;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NetUtilsTest extends BackendCase {
    /** The code the backend answers the activation with. */
    private volatile int activationCode = 0;

    /** Activation answers activationCode; reports answer by orderSn: "refused" canReport 0, "broken" code 1. */
    @Override
    protected BackendStub newBackend() throws IOException {
        return new BackendStub(0) {
            @Override
            protected Map<String, Object> reply(String path, Map<String, String> p, String base) throws Exception {
                // Starts from the stub's default reply and changes only the fields each case
                // needs.
                Map<String, Object> r = super.reply(path, p, base);
                if (path.equals("sdk/init/upload")) {
                    r.put("code", activationCode);
                } else if ("refused".equals(p.get("orderSn"))) {
                    r.put("data", Collections.singletonMap("canReport", 0));
                } else if ("broken".equals(p.get("orderSn"))) {
                    r.put("code", 1);
                }
                return r;
            }
        };
    }

    @Test
    public void activationIsReportedOncePerAppKeyAndRetriedUntilAccepted() {
        SharedPreferences config = host.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // A flag stored for another app key must not count for demo-app-key, or the activation
        // below would never be sent.
        config.edit().putBoolean("is_upload_init_another-app-key", true).commit();
        activationCode = 1;
        NetUtils.upInitInfo(host);
        await(() -> requests("sdk/init/upload").size() == 1);
        settle();
        // The request carries demo-app-key as appid. A reply code of 1 leaves this key's flag
        // false.
        assertEquals("demo-app-key", requests("sdk/init/upload").get(0).get("appid"));
        assertFalse(config.getBoolean("is_upload_init_demo-app-key", false));

        // Refused: asked again 2 s later, and accepted this time.
        activationCode = 0;
        // Advancing the main looper by 2 seconds runs the scheduled retry. It now gets code 0,
        // which sets the flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> config.getBoolean("is_upload_init_demo-app-key", false));
        assertEquals(2, requests("sdk/init/upload").size());

        // With the flag set, a third call sends nothing, so the count stays at 2.
        NetUtils.upInitInfo(host);
        settle();
        assertEquals(2, requests("sdk/init/upload").size());
    }

    @Test
    public void sdkReportAnswersWhatMayBeReported() throws Exception {
        List<String> answers = new ArrayList<>();
        // The reply data reaches the callback as JSON text: canReport 1 and the price as the
        // string "6". The user id 1001 is sent in the request.
        NetUtils.sdkReport(1, 2, "imei-1", "oaid-1", "1001", "6", "ok", answers::add);
        await(() -> answers.size() == 1);
        assertEquals(1, new JSONObject(answers.get(0)).getInt("canReport"));
        assertEquals("6", new JSONObject(answers.get(0)).getString("price"));
        assertEquals("1001", requests("sdk/report").get(0).get("userId"));

        NetUtils.sdkReport(1, 2, "imei-1", "oaid-1", "1001", "6", "refused", answers::add);
        await(() -> answers.size() == 2);
        // A reply whose data has canReport 0 gives the callback null.
        assertNull(answers.get(1));

        // A reply with an error code answers null, like a refusal.
        NetUtils.sdkReport(1, 2, "imei-1", "oaid-1", "1001", "6", "broken", answers::add);
        await(() -> answers.size() == 3);
        assertNull(answers.get(2));

        // Unreachable: reporting is allowed, at price 0.
        System.setProperty("sdk.backend", "http://127.0.0.1:1");
        NetUtils.sdkReport(1, 2, "imei-1", "oaid-1", "1001", "6", "ok", answers::add);
        await(() -> answers.size() == 4);
        assertEquals(0, new JSONObject(answers.get(3)).getInt("price"));
        assertEquals(1, new JSONObject(answers.get(3)).getInt("canReport"));
    }
}
