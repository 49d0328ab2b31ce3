/*
 * Tests drive the anti-addiction flow through the SDK's public calls against the local backend set
 * up by UiTestBase. They check which web page opens, with what URL and page type, and what the
 * game's callbacks receive. A page can only open after storeAntiPage has written its address, so
 * that call must come before any opening step. The polling tests move the main looper's clock
 * forward in 120 s steps to reach each next request, and control the outcome by replacing the
 * backend's reply content for the polling path.
 */
package com.brivovex.sdk.union.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brivovex.sdk.union.util.AntiAddiction;
import com.norteria.platform.ywsdk.UnionSDK;
import com.norteria.sdkpubliclib.api.COMMON_URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The anti-addiction page, the polling results and the real-name result. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest extends UiTestBase {
    /**
     * A one-element array lets the callback lambdas store the JSON they are given, since a lambda
     * can only capture effectively final variables; each test reads it after posting the real-name
     * result.
     */
    private final JSONObject[] answer = new JSONObject[1];

    /** The anti-addiction page address the login stored. */
    private void storeAntiPage() {
        // Writes the page address under the preferences name and key the SDK reads it from; the
        // SDK then adds a quit_type, so base + "/h5sdk/anti" is opened as ".../anti?quit_type=2".
        host.getSharedPreferences("NorteriaConfig", 0).edit().putString("antiindulgence_dialog", base + "/h5sdk/anti").apply();
    }

    /** A page's real-name result, after a login message with a fatigue state (refused by the signature check). */
    private void realNameResult(WebActivityContainer page, String idStatus) {
        // The login message goes first so the page has seen a user and a fatigue state before the
        // bind result arrives; the signature check refuses it, so only the second message decides
        // what the callback gets.
        post(page, "registLoginVerifySuccessFunction",
                "{\"user_id\":\"u1\",\"user_name\":\"n1\",\"anti_indulged_info\":{\"fatigue_state\":\"1\"}}");
        // id_status sets the callback's is_adult: in the test below "2" gives "0" and "3" gives
        // "1". close "1" makes the page finish.
        post(page, "registFinishedBindIDCardFunction", "{\"id_status\":\"" + idStatus + "\",\"close\":\"1\"}");
    }

    @Test
    public void antiPageAndUserCentreAnswerTheirCallbacksWithTheRealNameResult() throws Exception {
        // Nothing is stored yet, so this call starts no activity and leaves answer untouched.
        UnionSDK.getInstance().showTrigAntiIndulgence(host, 2, (code, json) -> answer[0] = json);
        assertNull("no page stored yet", shadowOf(host).getNextStartedActivity());

        storeAntiPage();
        // Quit type 2 appears in the opened URL as quit_type=2.
        UnionSDK.getInstance().showTrigAntiIndulgence(host, 2, (code, json) -> answer[0] = json);
        WebActivityContainer page = open(host, WebActivityContainer.class);
        // The container carries its page type in the WebLoginFragment.TYPE extra; every
        // anti-addiction page in these tests uses 73.
        assertEquals(73, page.getIntent().getIntExtra(WebLoginFragment.TYPE, 0));
        assertEquals(base + "/h5sdk/anti?quit_type=2", page.getIntent().getStringExtra(WebLoginFragment.PARAM_URL));
        realNameResult(page, "2");
        assertEquals("0", answer[0].getString("is_adult"));
        assertTrue(page.isFinishing());

        // the user centre of the float menu answers the real-name callback the game set
        login("u1");
        // Points the user centre at the local backend before the float menu opens it.
        COMMON_URL.URL_USER_CNTER = base + "/h5sdk/user-center";
        UnionSDK.getInstance().setRealNameCallback((code, json) -> answer[0] = json);
        // Adapter position 0 of the float menu opens the user centre in a new web container, which
        // realNameResult then drives.
        press(floatMenu(), 0);
        realNameResult(open(host, WebActivityContainer.class), "3");
        assertEquals("1", answer[0].getString("is_adult"));
    }

    @Test
    public void pollingOpensThePageOn3And4AndStopsOn0() {
        storeAntiPage();
        // Until this content is replaced, every poll on this path gets result 3.
        backend.content.put("sdk/anti-addiction", map("result", 3, "message", ""));
        AntiAddiction.getInstance().polling(host, "u1", "t1");
        // The request runs off the main thread, so the wait steps the looper without moving the
        // clock until the page start shows up.
        waitFor(0, () -> shadowOf(host).peekNextStartedActivity() != null);
        // Result 3 opens the page with quit_type=4; result 4 below opens it with quit_type=1.
        assertEquals(base + "/h5sdk/anti?quit_type=4", page(host, 73));
        assertEquals("t1", backend.last("sdk/anti-addiction").get("access_token"));

        backend.content.put("sdk/anti-addiction", map("result", 4, "message", ""));
        // 120 s of clock is the gap between polls, so after it the second request goes out with
        // the new result.
        idleFor(120_000);
        waitFor(0, () -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(base + "/h5sdk/anti?quit_type=1", page(host, 73));
        assertEquals("u1", backend.last("sdk/anti-addiction").get("user_id"));

        backend.content.put("sdk/anti-addiction", map("result", 0, "message", ""));
        idleFor(120_000);
        AntiAddiction anti = AntiAddiction.getInstance();
        // After result 0 no runnable is left pending, so polling has stopped. The count stays at 3
        // even after 240 more seconds, and no page opens.
        waitFor(0, () -> !anti.handler.hasCallbacks(anti.runnable));
        assertEquals(3, backend.count("sdk/anti-addiction"));
        idleFor(240_000);
        assertEquals(3, backend.count("sdk/anti-addiction"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aNewPollingReplacesTheEarlierChainAndAThirdPartyCheckSendsPlayTimeAndAdultFlag() {
        // Result 1 keeps the chain going; this test only counts requests.
        backend.content.put("sdk/anti-addiction", map("result", 1, "message", ""));
        AntiAddiction anti = AntiAddiction.getInstance();
        anti.polling(host, "u1", "t1");
        // The second call replaces the first chain: one request goes out, and after 120 s there
        // are only two, the last carrying u2.
        anti.polling(host, "u2", "t2");
        waitFor(0, () -> backend.count("sdk/anti-addiction") == 1);
        idleFor(120_000);
        waitFor(0, () -> backend.count("sdk/anti-addiction") == 2);
        assertEquals("u2", backend.last("sdk/anti-addiction").get("user_id"));
        // Drops the pending poll so that only the third-party check adds to the count below.
        anti.handler.removeCallbacks(anti.runnable);

        // an adult (type 1) who has played 30 minutes
        anti.accessServerThirdPary(host, "u2", "t2", 1, 30);
        // That check posts to the same path, so the count reaches 3; play time and adult type
        // arrive as the strings "30" and "1".
        waitFor(0, () -> backend.count("sdk/anti-addiction") == 3);
        assertEquals("30", backend.last("sdk/anti-addiction").get("play_time"));
        assertEquals("1", backend.last("sdk/anti-addiction").get("is_adult"));
    }
}
