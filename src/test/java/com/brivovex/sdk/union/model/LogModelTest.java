/*
 * Tests the role reports the game sends through UnionSDK.logReport against a local HTTP backend.
 * It covers where reports go and with which fields, that nothing is sent without a user, how a
 * refused report is retried, and the threshold uploads driven by the rules from sdk/packets/rule.
 * The rule reply gets one extra level rule. LogModel's static rule collections are emptied by
 * reflection before each test, then the SDK is started and a user set. Results are read from the
 * requests the backend recorded, while await and settle run the main looper as requests complete.
 */
package com.brivovex.sdk.union.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivovex.sdk.backend.BackendStub;
import com.brivovex.sdk.union.BackendCase;
import com.norteria.platform.ywsdk.UnionSDK;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/** The game's role reports through the union SDK (Controller.logReport) to the log endpoints. */
public class LogModelTest extends BackendCase {

    /** The stand-in's rules plus "level >= 1", which an entry at level 1 reaches at once. */
    @Override
    protected BackendStub newBackend() throws IOException {
        // The anonymous subclass copies the parent's content list before adding, so the parent's
        // reply data stays unchanged.
        return new BackendStub(0) {
            @Override
            @SuppressWarnings("unchecked")
            protected Map<String, Object> reply(String path, Map<String, String> p, String base) throws Exception {
                Map<String, Object> r = super.reply(path, p, base);
                if (path.equals("sdk/packets/rule")) {
                    List<Object> rules = new ArrayList<>((List<Object>) r.get("content"));
                    Map<String, Object> levelOne = new HashMap<>();
                    levelOne.put("condition_type", "1");
                    levelOne.put("relationship", ">=");
                    levelOne.put("threshold", "1");
                    rules.add(levelOne);
                    r.put("content", rules);
                }
                return r;
            }
        };
    }

    /** Starts the SDK with a user; the rules of earlier tests are dropped (they live for the process). */
    @Before
    public void startSdk() throws Exception {
        // Both fields are static and would otherwise keep rules from an earlier test; one is a Map
        // and the other a Collection, hence the instanceof branch.
        for (String name : Arrays.asList("lineRuleMap", "ruleList")) {
            Field f = LogModel.class.getDeclaredField(name);
            f.setAccessible(true);
            Object rules = f.get(null);
            if (rules instanceof Map) {
                ((Map<?, ?>) rules).clear();
            } else {
                ((Collection<?>) rules).clear();
            }
        }
        // init comes first and its result is ignored; initUserInfo then sets the user that
        // logReport needs, as the logout check in the first test shows.
        UnionSDK.getInstance().init(host, 0, false, (code, json) -> { });
        UnionSDK.getInstance().initUserInfo("1001", "player", "token-1");
    }

    private static HashMap<String, String> role(String level, String recharge, String power) {
        HashMap<String, String> role = new HashMap<>();
        role.put("server_id", "s1");
        role.put("server_name", "Server 1");
        role.put("role_id", "r1");
        role.put("role_name", "Hero");
        role.put("level", level);
        role.put("total_recharge", recharge);
        role.put("battle_power", power);
        return role;
    }

    @Test
    public void reportTypesGoToTheirLogEndpoints() {
        UnionSDK.getInstance().logReport(873, role("1", "0", "0"));
        HashMap<String, String> noServer = role("1", "0", "0");
        noServer.remove("server_name");
        UnionSDK.getInstance().logReport(141, noServer);
        UnionSDK.getInstance().logReport(141, role("1", "0", "0"));
        UnionSDK.getInstance().logReport(353, role("1", "0", "0"));
        // Four reports are made, but each endpoint is expected to hold exactly one request, and
        // the single role-create request carries the server name.
        await(() -> requests("sdk/log/server-page").size() == 1 && requests("sdk/log/role-create").size() == 1
                && requests("sdk/log/role-create-success").size() == 1);

        assertEquals("1001", requests("sdk/log/server-page").get(0).get("user_id"));
        assertEquals("Server 1", requests("sdk/log/role-create").get(0).get("server_name"));
        assertEquals("Hero", requests("sdk/log/role-create-success").get(0).get("role_name"));
        // appkey is the manifest value that SdkInfoAndDeviceInfoTest also expects from getAppKey.
        assertEquals("demo-app-key", requests("sdk/log/role-create-success").get(0).get("appkey"));

        // Without a user nothing is reported.
        UnionSDK.getInstance().logout();
        UnionSDK.getInstance().logReport(873, role("1", "0", "0"));
        // settle rather than await, because the test checks that a request does not arrive.
        settle();
        assertEquals(1, requests("sdk/log/server-page").size());
        assertEquals(1, requests("sdk/log/role-create").size());
    }

    @Test
    public void aRefusedReportIsSentAgainEveryTwoSecondsAtMostThreeTimes() throws Exception {
        AtomicInteger sent = new AtomicInteger();
        // Port 0 lets the system pick a free port; each request gets a 500 with no body, and sent
        // counts them.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            sent.incrementAndGet();
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        refusing.start();
        // Changing sdk.backend after setup sends the report here instead of to the backend from
        // setup; the finally block stops this server.
        System.setProperty("sdk.backend", "http://127.0.0.1:" + refusing.getAddress().getPort());
        try {
            UnionSDK.getInstance().logReport(873, role("1", "0", "0"));
            // Each pass waits for one more request, settles to check no extra one came early, then
            // moves the looper clock two seconds to release the next retry: one send plus three
            // retries makes four.
            for (int n = 1; n <= 4; n++) {
                final int tries = n;
                await(() -> sent.get() == tries);
                settle();
                assertEquals(tries, sent.get());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            // Ten more seconds of looper time bring no fifth request, so the retries stop after
            // three.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            settle();
            assertEquals(4, sent.get());
        } finally {
            refusing.stop(0);
        }
    }

    /** condition_type:threshold of each threshold upload so far. */
    private Set<String> thresholds() {
        // A TreeSet drops duplicates, so the size counts distinct type:threshold pairs, not
        // requests.
        Set<String> sent = new TreeSet<>();
        for (Map<String, String> r : requests("sdk/threshold/report")) {
            assertEquals("Hero", r.get("role_name"));
            sent.add(r.get("condition_type") + ":" + r.get("threshold"));
        }
        return sent;
    }

    @Test
    public void enterGameLoadsTheRulesAndEachCrossedThresholdIsUploadedOnce() {
        // Entry at level 1 reaches "level >= 1" at once; recharge and power start from the entry.
        UnionSDK.getInstance().logReport(634, role("1", "50", "9000"));
        await(() -> thresholds().size() == 1);
        assertEquals("1001", requests("sdk/log/enter-game").get(0).get("user_id"));
        assertEquals(new TreeSet<>(Arrays.asList("1:1")), thresholds());

        // ">=" counts the threshold itself, ">" does not.
        UnionSDK.getInstance().logReport(383, role("10", "100", "10000"));
        await(() -> thresholds().size() == 3);
        UnionSDK.getInstance().logReport(383, role("10", "101", "10000"));
        await(() -> thresholds().size() == 4);
        settle();
        // After settling, exactly four uploads shows that no pair is sent twice, although level 10
        // and power 10000 were reported again.
        assertEquals(4, requests("sdk/threshold/report").size());
        assertTrue(thresholds().containsAll(Arrays.asList("1:10", "3:10000", "2:100")));
    }
}
