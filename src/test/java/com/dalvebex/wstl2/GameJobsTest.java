/*
 * One test a job, as the game runs it: MainActivity (init, then login), the WXinSDK calls and
 * GlobalData helpers the game makes, the SDK's pages and screens answering with what a page or a
 * player would send, against the backend stand-in.
 */
package com.dalvebex.wstl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.jsbrdige.JsWebviewInterface;
import com.brivovex.sdk.union.pay.PayManager;
import com.brivovex.sdk.union.ui.ActivityContainer;
import com.brivovex.sdk.union.ui.BulletinFragment;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.brivovex.sdk.union.ui.floatwidget.ShakeListener;
import com.brivovex.sdk.union.util.AccountFileIOUtil;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.prinodor.baselibrary.utils.Security;
import com.prinodor.lssuedsdk.Util.DeviceUtil;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.torritor.sy.sdk.app.cps.CPSSDKImpl;
import com.wx.fx.core.WXinSDK;
import com.wx.fx.core.interfaces.CallBackListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Each test runs the game's own path from MainActivity. The unqualified helpers, such as
 * startGame, request, page, open, post, login, heard and listener, are inherited from
 * GameTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends GameTestBase {
    @Test
    public void initFromMainActivityReachesTheGameWhichOpensTheLoginPage() throws Exception {
        // The returned intent is the login page the game opens after init; it carries URL_LOGIN in
        // PARAM_URL, as asserted below.
        Intent loginPage = startGame();
        Map<String, String> init = request("sdk/init");
        // The init sign is MD5 of the sign secret, app key, SDK version and the request's own
        // time_stamp, joined with no separators, so the stamp is read back from the request.
        assertEquals(Security.generateMD5String("demo-yw-sign-secret" + "demo-app-key" + "3.8.5" + init.get("time_stamp")),
                init.get("sign"));
        assertEquals(base + "/h5sdk/client/login", COMMON_URL.URL_LOGIN);
        assertEquals(COMMON_URL.URL_LOGIN, loginPage.getStringExtra("PARAM_URL"));
        WebView web = (WebView) view(open(loginPage), "yw_login_webview");
        // The login WebView must refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Init is followed by the activation, age and bulletin requests as well.
        request("sdk/init/upload");
        request("sdk/suit-age");
        request("sdk/bulletin");
        Context app = RuntimeEnvironment.getApplication();
        // Values from the init replies reach the preferences later, so they are awaited: the exit
        // text in NorteriaConfig and third_sdk_status turned false in norteria_base_preference.
        await(() -> "确定要退出游戏吗？".equals(app.getSharedPreferences("NorteriaConfig", 0).getString("exit_explain", null)));
        await(() -> !app.getSharedPreferences("norteria_base_preference", 0).getBoolean("third_sdk_status", true));

        // init failing: an init address no request can be made to
        String interfaceUrl = COMMON_URL.URL_INTERFACE;
        // An empty interface address makes init fail with code 99. The static field is restored in
        // finally so that later tests keep the stub's address.
        COMMON_URL.URL_INTERFACE = "";
        try {
            resetSdk();
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(gameLog().contains("init failed: 99 初始化失败"));
        } finally {
            COMMON_URL.URL_INTERFACE = interfaceUrl;
        }
    }

    @Test
    public void loginMessageMeetsTheSignatureCheckAndHandleBringsTheGameItsLogin() throws Exception {
        // Storage is mounted so the login can write the account file that is read back below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent loginPage = startGame();
        // the bulletin address init fetched (a player takes longer than this to log in)
        await(() -> (base + "/h5sdk/bulletin").equals(staticField(BulletinFragment.class, "bulletinUrl")));
        // The JSON returned carries what the game receives: the user's ids, then the game id, game
        // secret and channel, and the app key as ext_info.
        JSONObject login = login(loginPage, LOGIN);
        assertEquals("u1", login.getString("uid"));
        assertEquals("s1", login.getString("session_id"));
        assertEquals("1001", login.getString("xx_game_id"));
        assertEquals("demo-game-secret", login.getString("xx_game_secret"));
        assertEquals("12", login.getString("channel"));
        assertEquals("demo-app-key", login.getString("ext_info"));
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("u1 player1 t1", user.getUid() + " " + user.getUserName() + " " + user.getAccessToken());
        // The login also saved the account, which the store now gives back as its one-account
        // answer.
        assertEquals("[{\"user_name\":\"player1\",\"password\":\"pw1\"}]", AccountFileIOUtil.getSaveUserInfo(game()));
        // post-login work: exit notice for the user, user status polling, the bulletin
        await(() -> requests("sdk/exit-notice").stream().anyMatch(p -> "u1".equals(p.get("user_id"))));
        request("sdk/user/status");
        // page(72) is the bulletin page started after login, pointing at the address init fetched.
        assertEquals(base + "/h5sdk/bulletin", page(72).getStringExtra("PARAM_URL"));
    }

    @Test
    public void loginFailureAndCancelReachTheGameAs102And103() throws Exception {
        Intent loginPage = startGame();
        // funCode 1 (login failed) on the callback the login page holds; no page sends it yet
        WebActivityContainer.getLoginCallback().onFinished(1, null);
        // Back on the login page counts as a cancel. Both outcomes reach the game's log: 102 for
        // the failure and 103 for the cancel.
        open(loginPage).onBackPressed();
        assertTrue(gameLog().contains("login failed: 102 用户登录失败"));
        assertTrue(gameLog().contains("login failed: 103 用户取消登录"));
    }

    @Test
    public void initUserInfoPostsOauthUserWithItsSign() throws Exception {
        startGame();
        WXinSDK.getInstance().initUserInfo(game(), "u3", "player3", "t3");
        // The oauth/user sign is MD5 of the params sorted by key as k=v pairs joined with &, with
        // the game secret as the last pair.
        Map<String, String> p = request("oauth/user");
        assertEquals(DeviceUtil.getDeviceUUID(), p.get("device_id"));
        assertEquals("u3 12 1001", p.get("user_id") + " " + p.get("channel") + " " + p.get("xx_game_id"));
        assertEquals(Security.generateMD5String("channel=12&device_id=" + p.get("device_id")
                + "&user_id=u3&xx_game_id=1001&xx_game_secret=demo-game-secret"), p.get("sign"));
        assertEquals("t3", UserManager.getInstance().getUserInfo().getAccessToken());
    }

    /**
     * The game's order as GlobalData.pay receives it: zfAmount 600 and rate 10, among other
     * fields.
     */
    static JSONObject order() throws Exception {
        return new JSONObject("{\"orderId\":\"G1\",\"serverId\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"hero\","
                + "\"zfAmount\":600,\"rate\":10,\"zfDesc\":\"60 gems\",\"productId\":\"p1\",\"productName\":\"gems\","
                + "\"notifyUrl\":\"https://game.example/notify\"}");
    }

    /** WXinSDK.pay as GlobalData.pay makes it, with a listener that records; the pay page opened. */
    Activity payPage() throws Exception {
        // Only order, money and product are set. The shared listener records each outcome in
        // heard.
        PayParams params = new PayParams();
        params.setGorder("G2");
        params.setMoney(600);
        params.setProductId("p2");
        WXinSDK.getInstance().pay(game(), params, listener);
        // page(37) is the pay page's intent, and open starts that activity.
        return open(page(37));
    }

    @Test
    public void payGoesThroughPayPayToThePayPageWhoseOutcomesReachTheGame() throws Exception {
        startGame();
        GlobalData.pay(order(), game());
        Map<String, String> p = request("pay/pay");
        // The order has no serverName, so server_name carries the literal text server_name.
        assertEquals("G1 600 p1 r1 server_name", p.get("app_order_id") + " " + p.get("total_fee") + " "
                + p.get("product_id") + " " + p.get("app_role_id") + " " + p.get("server_name"));
        assertEquals(COMMON_URL.URL_PAY, page(37).getStringExtra("PARAM_URL"));
        assertEquals(base + "/h5sdk/charge", COMMON_URL.URL_PAY);
        HashMap<String, Object> merged = PayManager.getInstance().getBasicParams();
        assertEquals("G1", merged.get("cp_trade_no"));
        // notify_url is the backend's own address, not the notifyUrl from the game's order.
        assertEquals(base + "/pay/notify", merged.get("notify_url"));
        // product comes from productName, and exchange_rate from rate 10.
        assertEquals("gems 10", merged.get("product") + " " + merged.get("exchange_rate"));
        assertFalse(merged.get("sign").toString().isEmpty());

        // order (kept until paid), then success
        Activity page = payPage();
        // getOrdersInfo stores Y1 in OrderInfo, where it stays until paid.
        post(page, "getOrdersInfo", "{\"uid\":\"u1\",\"orderInfo\":{\"yw_order_sn\":\"Y1\",\"total_fee\":600,\"product_id\":\"p2\"}}");
        assertEquals(1, LitePal.where("order_number = ?", "Y1").find(OrderInfo.class).size());
        // The success report removes Y1 and sends a payResultEvent for it.
        post(page, "registFunSuccessReportFunction", "{\"uid\":\"u1\",\"yw_order_sn\":\"Y1\",\"total_fee\":6,\"pay_type\":\"Wechat\"}");
        assertEquals(0, LitePal.where("order_number = ?", "Y1").find(OrderInfo.class).size());
        assertTrue(CPSSDKImpl.EVENTS.stream().anyMatch(e -> e[0].equals("payResultEvent") && e[1].equals("Y1")));
        page.onBackPressed(); // after the success, back is no cancel
        // A second pay page reports failure (113). A third returns to the game (114) and finishes.
        // heard then holds exactly the success and these two codes.
        post(payPage(), "registFunFailFunction", "{}");
        page = payPage();
        post(page, "registReturnGameFunction", "{}");
        assertTrue(page.isFinishing());
        assertEquals("[ok {\"msg\":\"支付成功\"}, 113, 114]", heard.toString());
    }

    @Test
    public void reportDataTypes1To5ReachFXSDKCoreAndTheLogEndpoints() throws Exception {
        startGame();
        WXinSDK.getInstance().initUserInfo(game(), "u5", "player5", "t5");
        JSONObject role = new JSONObject("{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"5\",\"partyName\":\"g\","
                + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"vipLevel\":\"1\",\"balance\":\"10\"}");
        // Types 1 to 5 are reported in order through getRoleInfo; each reaches the endpoints
        // asserted below.
        for (int type = 1; type <= 5; type++) {
            WXinSDK.getInstance().reportData(game(), GlobalData.getRoleInfo(role, type));
        }
        assertEquals("u5", request("sdk/log/server-page").get("user_id"));
        assertEquals("s1", request("sdk/log/role-create").get("server_id"));
        assertEquals("r1", request("role/create").get("role_id"));
        assertEquals("hero", request("sdk/log/role-create-success").get("role_name"));
        assertEquals("S1", request("role/enter").get("server_name"));
        assertEquals("u5", request("sdk/log/enter-game").get("user_id"));
        assertEquals("5", request("role/update").get("level"));
        assertEquals("5", request("sdk/role/update").get("role_level"));
        request("sdk/packets/rule");
        // Across the five reports, role-create-success is sent exactly once.
        assertEquals(1, requests("sdk/log/role-create-success").size());
        List<String> events = CPSSDKImpl.EVENTS.stream().map(e -> (String) e[0]).collect(Collectors.toList());
        assertTrue(events.containsAll(List.of("onSelectServerPage", "onCreateRolePage", "roleCreateEvent", "beginGame", "roleUpgradeEvent")));

        // the rules from entering the game: level 12 crosses ">= 10"
        await(() -> ShadowLog.getLogsForTag("logModel").stream().anyMatch(l -> l.msg.startsWith("sdkpackets_ruleResponse")));
        // Level 12 against the rule's threshold of 10 sends a threshold report with condition type
        // 1.
        role.put("roleLevel", "12");
        WXinSDK.getInstance().reportData(game(), GlobalData.getRoleInfo(role, 5));
        Map<String, String> t = request("sdk/threshold/report");
        assertEquals("1 10 u5", t.get("condition_type") + " " + t.get("threshold") + " " + t.get("user_id"));
    }

    @Test
    public void switchAccountKeepsTheSessionOrLogsInAgain() throws Exception {
        startGame();
        WXinSDK.getInstance().initUserInfo(game(), "u6", "player6", "t6");
        WXinSDK.getInstance().showFloatView(game());
        // switchAccount opens the switch screen in ActivityContainer; its continue button keeps
        // the token and the float ball.
        WXinSDK.getInstance().switchAccount(game());
        Activity screen = open(started(ActivityContainer.class));
        view(screen, "yw_jh_start_switch_btn_continue").performClick();
        assertTrue(screen.isFinishing());
        assertEquals("t6", UserManager.getInstance().getUserInfo().getAccessToken());
        assertNotNull(FloatWindowSmallView.getInstance());

        WXinSDK.getInstance().switchAccount(game());
        screen = open(started(ActivityContainer.class));
        // The switch button clears the token and the float ball, and the login page (33) takes a
        // fresh login.
        view(screen, "yw_jh_start_switch_btn_switch").performClick();
        assertNull(UserManager.getInstance().getUserInfo().getAccessToken());
        assertNull(FloatWindowSmallView.getInstance());
        assertEquals("u1", login(page(33), LOGIN).getString("uid"));
    }

    @Test
    public void logoutClearsTheUserClosesTheFloatAndCallsTheGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login(startGame(), LOGIN);
        WXinSDK.getInstance().showFloatView(game());
        assertNotNull(FloatWindowSmallView.getInstance());
        // logout clears the user, removes the ball and calls the game's logout, which empties
        // loginData and asks for login again through page 33.
        WXinSDK.getInstance().logout(game());
        assertNull(UserManager.getInstance().getUserInfo());
        assertNull(FloatWindowSmallView.getInstance());
        // the game's logout callback: login data dropped, login asked again
        assertEquals("{}", GlobalData.loginData);
        login(page(33), LOGIN);

        // the float page's logout, with auto-login chosen: the page drops the choice, so the login page comes
        RuntimeEnvironment.getApplication().getSharedPreferences(JsWebviewInterface.SP_NAME, 0).edit()
                .putBoolean(JsWebviewInterface.IS_SELECT_AUTO_LOGIN, true).apply();
        WXinSDK.getInstance().showFloatView(game());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which opens the float page
        // (87).
        FloatWindowSmallView.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        FloatWindowSmallView.getInstance().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The float page's quit logs out. The login page then opens as type 33 even though
        // auto-login was chosen.
        post(open(page(87)), "registQuitGameFunction", "{}");
        // Idled so posted work runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivityContainer.class.getName(), next.getComponent().getClassName());
        assertEquals(33, next.getIntExtra("type", 0));
    }

    @Test
    public void floatBallDroppedOnTheDropZoneHidesUntilAShake() throws Exception {
        login(startGame(), LOGIN);
        SensorManager sensors = (SensorManager) game().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WXinSDK.getInstance().showFloatView(game());
        FloatWindowSmallView ball = FloatWindowSmallView.getInstance();
        long t = SystemClock.uptimeMillis();
        // The ball is dragged 40 pixels and then 10 more, which makes the drop zone show.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 240, 240, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 250, 250, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the drop zone shows on the game's view; the ball goes over it
        View zone = (View) staticField(FloatWindowSmallView.class, "hidePrompt");
        assertTrue(zone.isShown());
        int[] at = new int[2];
        zone.getLocationOnScreen(at);
        // Moving onto the zone's screen position plus one pixel and lifting there drops the ball:
        // the device vibrates and the ball is hidden.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, at[0] + 1, at[1] + 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
        assertTrue(shadowOf((Vibrator) game().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(View.GONE, ball.getVisibility());
        // the hint that a shake brings it back; a tap closes it, then the device is turned over and back
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        ((ViewGroup) hint.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Z goes from -9.8 to 9.8, turning the device over and back, and the ball is visible again
        // afterwards.
        for (float z : new float[]{-9.8f, 9.8f}) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, z}).build());
        }
        assertEquals(View.VISIBLE, ball.getVisibility());
    }

    @Test
    public void backShowsTheExitNoticeQuitAnswers27AndContinueKeepsTheGame() throws Exception {
        // A fixed pid lets the kill check below name the process.
        ShadowProcess.setPid(4242);
        startGame();
        Context app = RuntimeEnvironment.getApplication();
        // The exit text must be stored before back is pressed, because the dialog shows it.
        await(() -> app.getSharedPreferences("NorteriaConfig", 0).contains("exit_explain"));
        game().onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(exit).getMessage().toString());
        // The negative button continues, so the game does not finish.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(game().isFinishing());

        game().onBackPressed();
        // The positive button quits: the game finishes and its own process is killed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game().isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void antiIndulgencePageAndRealNameAnswerTheirCallbacks() throws Exception {
        // The login carries anti-indulgence info with its page under base + /h5sdk/anti.
        login(startGame(), "{\"user_id\":\"u1\",\"user_name\":\"player1\",\"bind_status\":\"1\",\"anti_indulged_info\":"
                + "{\"fatigue_state\":\"1\",\"id_status\":\"3\",\"open\":\"0\",\"url\":\"" + base + "/h5sdk/anti\"}}");
        // the trigger page answers the trigger's callback, the other pages the game's real-name listener
        WXinSDK.getInstance().setRealNameCallbackListener(game(), listener);
        WXinSDK.getInstance().showTrigAntiIndulgence(game(), 2, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                heard.add("trigger " + o);
            }

            @Override
            public void onFailure(int code, String msg) {
                heard.add("trigger " + code);
            }
        });
        Intent trig = page(73);
        // The trigger page's URL is the anti URL with quit_type set to the type passed, 2.
        assertEquals(base + "/h5sdk/anti?quit_type=2", trig.getStringExtra("PARAM_URL"));
        Activity page = open(trig);
        // id_status 2 answers the trigger's callback with is_adult 0, and close 1 finishes the
        // page.
        post(page, "registFinishedBindIDCardFunction", "{\"id_status\":\"2\",\"close\":\"1\"}");
        assertTrue(page.isFinishing());
        WXinSDK.getInstance().login(game());
        // On the login page, id_status 3 goes to the game's real-name listener with is_adult 1.
        post(open(page(33)), "registFinishedBindIDCardFunction", "{\"id_status\":\"3\"}");
        assertEquals("[trigger {\"is_adult\":\"0\"}, ok {\"is_adult\":\"1\"}]", heard.toString());
    }

    @Test
    public void deviceIdAndSdkInfoAnswerMinusOneBeforeInitAndDataAfter() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Each helper is called once before init and once after, with the same listener, and heard
        // holds the answers.
        WXinSDK.getInstance().getDeviceId(app, listener);
        WXinSDK.getInstance().getSDKInfo(app, listener);
        startGame();
        WXinSDK.getInstance().getDeviceId(app, listener);
        WXinSDK.getInstance().getSDKInfo(app, listener);
        // no OAID service on this machine: 0 after init
        assertEquals("[0, -1, 0, ok {\"sdk_version\":\"3.8.5\",\"appkey\":\"demo-app-key\",\"channel\":\"debug\"}]",
                heard.toString());
    }

    @Test
    public void lifecycleReachesTheFloatBallThePageAndTheThirdPartySdk() throws Exception {
        // Built straight from MainActivity, keeping the controller so the test can drive the
        // lifecycle itself.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        page(33);
        SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        WXinSDK.getInstance().showFloatView(game.get());
        View ball = FloatWindowSmallView.getInstance();
        Activity pay = payPage();
        WebView web = (WebView) view(pay, "yw_login_webview");
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        // Pausing the game hides the ball and unregisters the shake listener. Resuming brings both
        // back, also after a second pause.
        game.pause();
        assertEquals(View.GONE, ball.getVisibility());
        // the shake sensor rests while the game is paused
        assertFalse(shadowOf(sensors).hasListener(ShakeListener.instance));
        game.resume().pause().resume();
        assertEquals(View.VISIBLE, ball.getVisibility());
        assertTrue(shadowOf(sensors).hasListener(ShakeListener.instance));
        // back from paying elsewhere: the pay page checks its order
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("checkOrderState"));
        game.newIntent(new Intent());
        // A new intent and an activity result are passed on; no assertion follows, so these only
        // have to complete.
        game.get().onActivityResult(907, Activity.RESULT_OK, null);
        // a rotation is a configuration change the activity keeps
        MainActivity kept = game.get();
        Configuration landscape = new Configuration(kept.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange keeps the same activity instance, as asserted, and the ball survives
        // with it.
        game.configurationChange(landscape);
        assertSame(kept, game.get());
        assertSame(ball, FloatWindowSmallView.getInstance());
        // (these reach the third-party SDK through its proxy; its placeholder does nothing)
        game.pause().stop().destroy();
        assertNull(FloatWindowSmallView.getInstance());
    }

    @Test
    public void getRoleInfoAndGetNativeUrl() throws Exception {
        JSONObject role = new JSONObject("{\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":\"7\",\"partyName\":\"g\","
                + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"vipLevel\":\"2\",\"balance\":\"30\",\"serverCreatedTime\":\"1699963200\"}");
        // Type 4 fills every field. serverCreatedTime 1699963200 in seconds becomes the date
        // 2023-11-14.
        Map<String, String> m = GlobalData.getRoleInfo(role, 4).toMap();
        assertEquals("4 r1 hero 7 g s1 S1 2 30 2023-11-14", String.join(" ", m.get("report_type"), m.get("role_id"),
                m.get("role_name"), m.get("level"), m.get("guild"), m.get("server_id"), m.get("server_name"),
                m.get("vip_level"), m.get("money"), m.get("server_created_at")));
        // Type 1 carries no role id.
        assertNull(GlobalData.getRoleInfo(role, 1).toMap().get("role_id"));
        // a balance that is not an integer stops the filling there
        m = GlobalData.getRoleInfo(role.put("balance", "12.5"), 4).toMap();
        // Filling stops at balance 12.5: vip_level 2 is already set, money stays 0 and
        // server_created_at is never filled.
        assertEquals("2 0 null", m.get("vip_level") + " " + m.get("money") + " " + m.get("server_created_at"));

        // gameUrlCDN gives its newszTest1 base, while the other CDN path gives the empty string.
        assertEquals("https://cdn.game.example/newszTest1/", GlobalData.getNativeUrl(GlobalData.gameUrlCDN));
        assertEquals("", GlobalData.getNativeUrl("https://cdn.game.example/assets/"));
    }
}
