/*
 * Shared setup of the game tests: BackendCase's backend stand-in (sdk.backend points at it) and
 * waits on the main looper, and the SDK's once-per-process state cleared so each test's
 * MainActivity initialises it again.
 */
package com.dalvebex.wstl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.brivovex.sdk.union.BackendCase;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.jsbrdige.JsWebviewBase;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.norteria.platform.ywsdk.UnionSDK;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.torritor.sy.sdk.app.cps.CPSSDKImpl;
import com.wx.fx.core.interfaces.CallBackListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class GameTestBase extends BackendCase {
    protected static final String LOGIN = "{\"user_id\":\"u1\",\"user_name\":\"player1\",\"password\":\"pw1\","
            + "\"session_id\":\"s1\",\"access_token\":\"t1\",\"bind_status\":\"1\"}";

    /** What the game's listeners heard: "ok <result>" or the failure code. */
    protected final List<String> heard = new ArrayList<>();
    protected final Heard listener = new Heard();

    /** A listener of the game, for WXinSDK's calls and for pay's. */
    @SuppressWarnings("rawtypes")
    protected class Heard implements CallBackListener, LWCallBackListener {
        @Override
        public void onSuccess(Object o) {
            heard.add("ok " + o);
        }

        @Override
        public void onFailure(int code, String msg) {
            heard.add(String.valueOf(code));
        }
    }

    @Before
    public void clearSdk() throws Exception {
        resetSdk();
    }

    /** Forgets what the SDK keeps per process, so the next MainActivity initialises it again. */
    protected static void resetSdk() throws Exception {
        // SDKManager inits once per process and the Controller remembers it; Robolectric keeps
        // both between tests.
        set(SDKManager.class, null, "context", null);
        set(UnionSDK.getInstance().getClass(), UnionSDK.getInstance(), "isInit", false);
        UserManager.getInstance().storeUserInfo(null, null, null);
        COMMON_URL.bindStatus = null;
        CPSSDKImpl.EVENTS.clear();
    }

    @After
    public void closeGame() {
        FloatWindowSmallView.onDestroy();
        System.clearProperty("sdk.backend");
    }

    private static void set(Class<?> c, Object o, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    protected static Object staticField(Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The params of the first request to path, once it has come. */
    protected Map<String, String> request(String path) {
        await(() -> !requests(path).isEmpty());
        return requests(path).get(0);
    }

    /** The next activity started of class c (others started before it are passed over). */
    protected static Intent started(Class<?> c) {
        Intent[] hit = new Intent[1];
        await(() -> {
            for (Intent i; hit[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(c.getName())) {
                    hit[0] = i;
                }
            }
            return hit[0] != null;
        });
        return hit[0];
    }

    /** The next web page opened with this type. */
    protected static Intent page(int type) {
        Intent i;
        do {
            i = started(WebActivityContainer.class);
        } while (i.getIntExtra("type", 0) != type);
        return i;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The game's start: MainActivity set up, then init, then its login page (returned). */
    protected Intent startGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return page(33);
    }

    protected static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    /** What the page would post: a call of one of its bridge handlers. */
    protected static void post(Activity page, String handler, String data) throws Exception {
        JsWebviewBase web = (JsWebviewBase) view(page, "yw_login_webview");
        ((JsWebviewBase.Bridge) shadowOf(web).getJavascriptInterface(JsWebviewBase.BRIDGE_NAME))
                .postMessage(new JSONObject().put("handlerName", handler).put("data", new JSONObject(data)).toString());
    }

    protected static MainActivity game() {
        return GlobalData.mainActivity;
    }

    protected static List<String> gameLog() {
        return ShadowLog.getLogsForTag("MainActivity").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** The login page's message meets the signature check (its dialog shows); handle runs behind it. */
    protected static JSONObject login(Intent loginPage, String data) throws Exception {
        Activity page = open(loginPage);
        post(page, "registLoginVerifySuccessFunction", data);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertEquals("安装包损坏，请安装最新版本，详情可联系客服。", shadowOf(refused).getMessage().toString());
        ((WebLoginFragment) page.getFragmentManager().findFragmentById(
                page.getResources().getIdentifier("yw_container_layout_main_frame", "id", page.getPackageName())))
                .handle(data);
        assertTrue(page.isFinishing());
        return new JSONObject(GlobalData.loginData);
    }
}
