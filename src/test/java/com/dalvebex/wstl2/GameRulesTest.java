/*
 * The rules the game's flows rest on: init answering the game whatever the backend says, the
 * activation reported once per app key, what a login's anti-indulgence data decides, the auto-login
 * screen, pay's reply handling, and role reports' server data and user check. Replies differ from
 * the stand-in's through replies (path → the whole reply).
 */
package com.dalvebex.wstl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.brivovex.sdk.backend.BackendStub;
import com.brivovex.sdk.union.account.StoreUserInfo;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.util.AccountFileIOUtil;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.torritor.sy.sdk.app.cps.CPSSDKImpl;
import com.wx.fx.core.WXinSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric runs each test on the main looper, and every test starts from resetSdk's cleared SDK
 * state, so each startGame initialises the SDK again against the overridden backend.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest extends GameTestBase {
    /**
     * Replies keyed by request path, each value being the whole reply body; JUnit makes a new
     * instance per test, so replies set in one test never reach another.
     */
    final Map<String, Map<String, Object>> replies = new HashMap<>();

    @Override
    protected BackendStub newBackend() throws IOException {
        return new BackendStub(0) {
            @Override
            protected Map<String, Object> reply(String path, Map<String, String> p, String base) throws Exception {
                // A path registered in replies gets exactly that map, with no merging; any other
                // path falls through to the default reply of the superclass.
                return replies.containsKey(path) ? replies.get(path) : super.reply(path, p, base);
            }
        };
    }

    /**
     * Reads the app's private SharedPreferences file of that name, where the SDK keeps the flags
     * and texts the tests check.
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void initAnswersTheGameWhateverTheBackendSaysAndKeepsTheAddressesUntilAFullReply() throws Exception {
        // a reply lacking one address changes none of them
        replies.put("sdk/init", Map.of("ret", 1, "content", Map.of("login_url", base + "/other-login")));
        // Expected login address: the host plus the default login suffix; the partial init reply
        // above carries only login_url, so this must stay the default.
        String defaultLogin = COMMON_URL.getHostName() + COMMON_URL.CONNECTION.loginDefaultSuffix();
        assertEquals(defaultLogin, startGame().getStringExtra("PARAM_URL"));

        // no backend at all
        resetSdk();
        // Port 1 on loopback has nothing listening, so init fails to reach any backend, yet the
        // game must still get its login page with the default address; closeGame clears the
        // property after the test.
        System.setProperty("sdk.backend", "http://127.0.0.1:1");
        assertEquals(defaultLogin, startGame().getStringExtra("PARAM_URL"));
    }

    @Test
    public void anExitNoticeWithoutAnImageKeepsItsText() throws Exception {
        replies.put("sdk/exit-notice", Map.of("ret", 1, "content", Map.of("exit_explain", "明天见")));
        startGame();
        // Waits until the text is stored, then settle lets the rest of the reply's handling finish
        // before the image is checked.
        await(() -> "明天见".equals(prefs("NorteriaConfig").getString("exit_explain", null)));
        settle();
        // With no exit_image in the reply the stored value is an empty string, not absent, so a
        // null default would fail here.
        assertEquals("", prefs("NorteriaConfig").getString("exit_image", null));
    }

    @Test
    public void activationIsReportedOncePerAppKey() throws Exception {
        startGame();
        request("sdk/init/upload");
        // The flag's key is the app key appended to its prefix, which is what makes the report
        // once per app key rather than once per install.
        await(() -> prefs("NorteriaConfig").getBoolean("is_upload_init_demo-app-key", false));
        resetSdk();
        startGame();
        // After resetSdk the second start reads the stored flag, logs the not-first-activation
        // message and sends no second upload.
        assertTrue(ShadowLog.getLogsForTag("yw-netUtils-log").stream().anyMatch(l -> l.msg.equals("SDK激活上报>> :非首次激活")));
        assertEquals(1, requests("sdk/init/upload").size());
    }

    @Test
    public void antiIndulgenceDataOfALoginDecidesAdultGuestPollingAndTheBindPhonePrompt() throws Exception {
        JSONObject guest = login(startGame(), "{\"user_id\":\"u2\",\"user_name\":\"guest2\",\"bind_status\":\"0\","
                + "\"anti_indulged_info\":{\"fatigue_state\":\"1\",\"id_status\":\"1\",\"open\":\"1\",\"url\":\"" + base + "/anti\"}}");
        // fatigue_state 1 with id_status 1 yields "0 0": neither bound to an ID card nor adult, so
        // this login counts as a guest.
        assertEquals("0 0", guest.getString("is_bind_id_card") + " " + guest.getString("is_adult"));
        assertEquals(base + "/anti", prefs("NorteriaConfig").getString("antiindulgence_dialog", null));
        // The anti-addiction polling request marks the user as a guest.
        assertEquals("1", request("sdk/anti-addiction").get("is_guest"));
        Activity prompt = open(started(ActivityContainer.class));
        // bind_status 0 brings up the prompt container, opened with action code 38.
        assertEquals(38, ActivityContainer.getActionCode());
        prompt.finish();

        // fatigue_state 0 makes an adult, whatever id_status says; no polling
        WXinSDK.getInstance().login(game());
        // A second login through the next login page (type 33, as in startGame), now with
        // fatigue_state 0.
        JSONObject adult = login(page(33), "{\"user_id\":\"u3\",\"user_name\":\"adult3\",\"bind_status\":\"1\","
                + "\"anti_indulged_info\":{\"fatigue_state\":\"0\",\"id_status\":\"1\",\"open\":\"1\"}}");
        assertEquals("1 1", adult.getString("is_bind_id_card") + " " + adult.getString("is_adult"));
        // Defaults of true make these checks fail unless the flags were actually written as false.
        assertFalse(prefs("NorteriaConfig").getBoolean("yw_open_pollanti", true));
        assertFalse(prefs("NorteriaConfig").getBoolean("is_guest", true));
    }

    @Test
    public void autoLoginScreenComesFirstForAChosenSavedAccountAndItsButtonDropsTheChoice() throws Exception {
        // External storage reports mounted before the saved account is written through
        // AccountFileIOUtil.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoreUserInfo saved = new StoreUserInfo();
        saved.setUserName("player9");
        saved.setPswd("pw9");
        saved.setPkgName(RuntimeEnvironment.getApplication().getPackageName());
        saved.setTime(1L);
        AccountFileIOUtil.saveFileFromString(saved);
        // Marks a saved account as chosen for auto-login, which should put the auto-login screen
        // ahead of the login page.
        prefs(JsWebviewInterface.SP_NAME).edit().putBoolean(JsWebviewInterface.IS_SELECT_AUTO_LOGIN, true).apply();

        // MainActivity is built directly rather than through startGame, because the first screen
        // opened here is the auto-login container, not the login page.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity screen = open(started(ActivityContainer.class));
        assertEquals("正在登录\nplayer9", ((TextView) view(screen, "yw_auto_login_text")).getText().toString());
        view(screen, "yw_auto_login_btn_as").performClick();
        // the screen closes itself after 2 s (Robolectric's back does not reach ActivityContainer.finish)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // After the wait, the login page opens with the plain login address and the auto-login
        // choice has been cleared.
        assertEquals(COMMON_URL.URL_LOGIN, page(33).getStringExtra("PARAM_URL"));
        assertFalse(prefs(JsWebviewInterface.SP_NAME).getBoolean(JsWebviewInterface.IS_SELECT_AUTO_LOGIN, true));
    }

    /**
     * A fixed order (G7, 700, p7) whose results reach the shared listener and so are recorded in
     * heard.
     */
    void pay() {
        PayParams params = new PayParams();
        params.setGorder("G7");
        params.setMoney(700);
        params.setProductId("p7");
        WXinSDK.getInstance().pay(game(), params, listener);
    }

    @Test
    public void payFallsBackToTheGamesOrderAndAnswers113ForABadReplyOrNoBackend() throws Exception {
        startGame();
        // empty server values: the game's own order; a server value such as tp wins
        replies.put("pay/pay", Map.of("ret", 1, "content", Map.of("notify_url", base + "/n", "order_info", Map.of("app_order_id", "", "tp", "T7"))));
        pay();
        // Type 37 is the page the first pay opens; its basic params show which values came from
        // the server and which from the game.
        Activity page = open(page(37));
        // app_order_id is empty, so cp_trade_no falls back to the game's G7, while the server's tp
        // of T7 is kept.
        assertEquals("G7 700 p7 T7", PayManager.getInstance().getBasicParams().get("cp_trade_no") + " "
                + PayManager.getInstance().getBasicParams().get("total_fee") + " " + PayManager.getInstance().getBasicParams().get("product_id")
                + " " + PayManager.getInstance().getBasicParams().get("tp"));
        // Backing out of the pay page gives the first recorded code, 114.
        page.onBackPressed();

        // a refused order, a reply without content or without order_info, no backend
        replies.put("pay/pay", Map.of("ret", 0, "msg", "refused"));
        pay();
        // Each pay waits for its answer before the reply is swapped, so every call reads the reply
        // meant for it.
        await(() -> heard.size() == 2);
        replies.put("pay/pay", Map.of("ret", 1));
        pay();
        await(() -> heard.size() == 3);
        replies.put("pay/pay", Map.of("ret", 1, "content", Map.of("notify_url", base + "/n")));
        pay();
        await(() -> heard.size() == 4);
        // An unreachable backend must fail pay the same way as a bad reply, with 113.
        System.setProperty("sdk.backend", "http://127.0.0.1:1");
        pay();
        await(() -> heard.size() == 5);
        // back on the pay page is a cancel
        assertEquals("[114, 113, 113, 113, 113]", heard.toString());
    }

    @Test
    public void roleReportsNeedAUserAndChannel12ForwardsTheServersRoleCreation() throws Exception {
        startGame();
        JSONObject role = new JSONObject("{\"roleId\":\"r8\",\"roleName\":\"hero8\",\"roleLevel\":\"3\",\"partyName\":\"g\","
                + "\"serverId\":\"s8\",\"serverName\":\"S8\",\"vipLevel\":\"0\",\"balance\":\"0\"}");
        // Reported before initUserInfo, so no user exists yet; the same role is reported again
        // with type 3 once u8 is set.
        WXinSDK.getInstance().reportData(game(), GlobalData.getRoleInfo(role, 1));
        WXinSDK.getInstance().initUserInfo(game(), "u8", "player8", "t8");
        WXinSDK.getInstance().reportData(game(), GlobalData.getRoleInfo(role, 3));
        Map<String, String> created = request("sdk/log/role-create-success");
        // the server's signed role creation, with its game_server as server_id
        assertEquals("127.0.0.1 s8 u8", created.get("op_ip") + " " + created.get("server_id") + " " + created.get("user_id"));
        // Only the sign's length of 32 characters is checked, not its value.
        assertEquals(32, created.get("sign").length());
        // the report made before there was a user went no further
        assertFalse(CPSSDKImpl.EVENTS.stream().anyMatch(e -> e[0].equals("onSelectServerPage")));
    }
}
