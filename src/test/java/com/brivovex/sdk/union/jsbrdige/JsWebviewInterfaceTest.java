/*
 * Drives the SDK's web pages in WebActivityContainer under Robolectric. A page is opened from the
 * intent the SDK started on the host activity. A message is then fed through the JavaScript bridge
 * object registered on its WebView. Results are read back from preferences, started activities,
 * the page's finishing state or the last JavaScript the WebView evaluated. Answers to the page are
 * parsed out of the argument of that last evaluated call.
 */
package com.brivovex.sdk.union.jsbrdige;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.brivovex.sdk.union.BackendCase;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.WebLoginFragment;
import com.brivovex.sdk.union.ui.floatwidget.RemindFloat;
import com.norteria.platform.ywsdk.UnionSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;

/** The page handlers of the SDK's web pages: a page opened as the SDK opens it, then its message. */
public class JsWebviewInterfaceTest extends BackendCase {
    private WebActivityContainer page;
    private WebView web;

    private void open(Intent intent) {
        // setup runs create, start and resume, so the WebView and its bridge exist before the view
        // is looked up by its resource name.
        page = Robolectric.buildActivity(WebActivityContainer.class, intent).setup().get();
        web = page.findViewById(page.getResources().getIdentifier("yw_login_webview", "id", page.getPackageName()));
    }

    /** Opens the page the last SDK call started from the host. */
    private void openStarted() {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call opens the next page started from host.
        open(shadowOf(host).getNextStartedActivity());
    }

    /** What the page sends: sdkBridge.postMessage({handlerName, data, callbackId}). */
    private void post(String handler, Object data, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("handlerName", handler).put("data", data).put("callbackId", callbackId);
        ((JsWebviewBase.Bridge) shadowOf(web).getJavascriptInterface(JsWebviewBase.BRIDGE_NAME)).postMessage(message.toString());
    }

    /** The web view tells that the page has finished loading. */
    private void loaded() {
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The last message passed to the page's window.sdkBridgeReceive. */
    private JSONObject lastToPage() throws Exception {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Takes the text between the first '(' and the last ')' as JSON, so the script must be a
        // single call whose only argument is the message object.
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    @Test
    public void floatPageMarksTheRemindArticlesRead() throws Exception {
        UnionSDK.getInstance().initUserInfo("1001", "player", "token-1");
        RemindFloat.check(host);
        // check talks to the backend off the main thread, so the looper runs until the force
        // remind is set before the page opens.
        await(() -> RemindFloat.isForceRemind(host));
        WebActivityContainer.newFloatView(host, base + "/h5sdk/floatWindow");
        openStarted();

        // Article "1" clears the force remind and leaves the weak one; article "2" then clears the
        // weak one too.
        post("notifyRemindReadArticleId", "1", null);
        assertFalse(RemindFloat.isForceRemind(host));
        assertTrue(RemindFloat.isWeakRemind(host));
        post("notifyRemindReadArticleId", "2", null);
        assertFalse(RemindFloat.isWeakRemind(host));
    }

    @Test
    public void userCentreRealNameEndsGuestModeAndClosesOnRequest() throws Exception {
        SharedPreferences config = host.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the page reads it.
        config.edit().putBoolean("is_guest", true).commit();
        WebActivityContainer.invokeAction(host, 65, base + "/h5sdk/user-center", null);
        openStarted();

        // close "0" turns guest mode off but keeps the page open; the same message with close "1"
        // finishes the page.
        post("registFinishedBindIDCardFunction", new JSONObject("{\"close\":\"0\",\"id_status\":\"3\"}"), null);
        assertFalse(config.getBoolean("is_guest", true));
        assertFalse(page.isFinishing());
        post("registFinishedBindIDCardFunction", new JSONObject("{\"close\":\"1\",\"id_status\":\"3\"}"), null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void gameDownloadOpensTheGameLinkOnly() throws Exception {
        WebActivityContainer.invokeAction(host, 71, base + "/h5sdk/new-game");
        openStarted();

        // Only the gameUrl key starts an ACTION_VIEW intent; the same link under url starts
        // nothing, as the null check below shows.
        post("gameOpenDownloads", new JSONObject().put("gameUrl", base + "/game.apk"), null);
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base + "/game.apk", view.getDataString());
        post("gameOpenDownloads", new JSONObject().put("url", base + "/game.apk"), null);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void voucherPageGetsItsDataOnceLoaded() throws Exception {
        // Opened straight from an intent with type, URL and voucher JSON; nothing is evaluated on
        // the page until the load finishes.
        open(new Intent(host, WebActivityContainer.class).putExtra(WebLoginFragment.TYPE, 85)
                .putExtra(WebLoginFragment.PARAM_URL, base + "/h5sdk/voucher")
                .putExtra("VOUCHER_DATA", "{\"voucher_id\":7}"));
        assertNull(shadowOf(web).getLastEvaluatedJavascript());

        loaded();
        JSONObject message = lastToPage();
        assertEquals("transferVoucherData", message.getString("handlerName"));
        // The voucher JSON reaches the page as a string, unchanged.
        assertEquals("{\"voucher_id\":7}", message.getString("data"));
    }

    @Test
    public void returnToGameClosesThePageAndCancelsOnlyAPayment() throws Exception {
        final int[] payResult = {-1};
        HashMap<String, Object> order = new HashMap<>();
        order.put("app_order_id", "A-1");
        order.put("total_fee", "600");
        // onPay starts the payment page from host, and the listener stores the result code so the
        // test can read it.
        UnionSDK.getInstance().onPay(host, order, (code, json) -> payResult[0] = code);
        openStarted();
        loaded();

        post("registReturnGameFunction", null, "r1");
        // Returning to the game from a payment page gives the pay listener 34, finishes the page
        // and answers callback id r1 with "true".
        assertEquals(34, payResult[0]);
        assertTrue(page.isFinishing());
        assertEquals("r1", lastToPage().getString("responseId"));
        assertEquals("true", lastToPage().getString("responseData"));

        // A bulletin page also closes on return, but the pay listener stays at -1, so only a
        // payment page cancels the payment.
        payResult[0] = -1;
        WebActivityContainer.invokeAction(host, 72, base + "/h5sdk/bulletin");
        openStarted();
        post("registReturnGameFunction", null, "r2");
        assertTrue(page.isFinishing());
        assertEquals(-1, payResult[0]);
    }
}
