/*
 * Tests PollingMediaOrder with the LitePal order tables and a backend stub. A poll queries stored
 * OrderInfo orders that are old enough and not yet in Order2MeidaSucc. A paid order is then
 * recorded there, removed from OrderInfo and sent as a payTrainEvent, while a 30-second-old order
 * is left alone. After a login the user's orders are gone at once, and an unreported one is still
 * queried. Report records 25 hours old are removed, while 1-hour-old ones stay. User-status
 * polling repeats for the last user passed only, and a status of 0 shows a dialog.
 */
package com.brivovex.sdk.union.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.brivovex.sdk.backend.BackendStub;
import com.brivovex.sdk.union.BackendCase;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.norteria.platform.ywsdk.UnionSDK;
import com.norteria.sdkpubliclib.db.Order2MeidaSucc;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.torritor.sy.sdk.app.cps.CPSSDKImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PollingMediaOrderTest extends BackendCase {
    /**
     * In seconds, matching the create and save times, which are stored as text.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;

    /** User "blocked" has status 0. */
    @Override
    protected BackendStub newBackend() throws IOException {
        return new BackendStub(0) {
            @Override
            @SuppressWarnings("unchecked")
            protected Map<String, Object> reply(String path, Map<String, String> p, String base) throws Exception {
                Map<String, Object> r = super.reply(path, p, base);
                if (path.equals("sdk/user/status") && "blocked".equals(p.get("user_id"))) {
                    ((Map<String, Object>) r.get("content")).put("status", 0);
                }
                return r;
            }
        };
    }

    /**
     * Saves an order for uid 1001 that is createdSecondsAgo old. The poll leaves FRESH alone at 30
     * seconds and queries PAID at 600.
     */
    private static void order(String sn, long createdSecondsAgo) {
        OrderInfo order = new OrderInfo();
        order.setUid("1001");
        order.setOrder_number(sn);
        order.setCreate_time(String.valueOf(NOW - createdSecondsAgo));
        order.setTotal_fee("6.0");
        order.setProduct("gems");
        order.setProduct_id("p1");
        order.save();
    }

    /**
     * Marks an order as already reported, with its save time set savedSecondsAgo into the past.
     */
    private static void reported(String sn, long savedSecondsAgo) {
        Order2MeidaSucc done = new Order2MeidaSucc();
        done.setUid("1001");
        done.setOrder_number(sn);
        done.setSave_time(String.valueOf(NOW - savedSecondsAgo));
        done.save();
    }

    private static List<String> orders() {
        List<String> sns = new ArrayList<>();
        // Sorted by create_time so that the remaining order numbers come back in a fixed order.
        for (OrderInfo o : LitePal.where("uid = ?", "1001").order("create_time").find(OrderInfo.class)) {
            sns.add(o.getOrder_number());
        }
        return sns;
    }

    private static boolean isReported(String sn) {
        return !LitePal.where("order_number = ?", sn).find(Order2MeidaSucc.class).isEmpty();
    }

    private List<String> queried() {
        List<String> sns = new ArrayList<>();
        for (Map<String, String> r : requests("sdk/order/query")) {
            sns.add(r.get("order_sn"));
        }
        return sns;
    }

    @Test
    public void pollingReportsPaidOrdersAndSkipsFreshOnes() throws Exception {
        order("PAID", 600);
        order("FRESH", 30);
        order("DONE", 900);
        reported("DONE", 60);

        // The poll runs at once instead of after a minute.
        Field pool = PollingMediaOrder.class.getDeclaredField("singleThreadScheduledPool");
        pool.setAccessible(true);
        Object every60s = pool.get(PollingMediaOrder.getInstance());
        ScheduledExecutorService now = new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long delay, long period, TimeUnit unit) {
                // Runs once with no repeat, so no second poll can change the tables while the
                // assertions run.
                return schedule(task, 0, unit);
            }
        };
        pool.set(PollingMediaOrder.getInstance(), now);
        try {
            PollingMediaOrder.getInstance().polling("1001", "token-1");
            await(() -> isReported("PAID"));
        } finally {
            pool.set(PollingMediaOrder.getInstance(), every60s);
            now.shutdown();
        }
        // The token passed to polling is sent as access_token.
        assertEquals("token-1", requests("sdk/order/query").get(0).get("access_token"));
        // Only PAID is queried. DONE is already recorded as reported, and FRESH is too young.
        assertEquals(List.of("PAID"), queried());
        // PAID is gone once reported, and DONE is gone as well, so only FRESH is left.
        assertEquals(List.of("FRESH"), orders());
        boolean paidEvent = false;
        for (Object[] e : CPSSDKImpl.EVENTS) {
            // The event carries the order number and the fee as the Double 6.0; the order stores
            // it as the text "6.0".
            paidEvent |= e[0].equals("payTrainEvent") && e[1].equals("PAID") && e[2].equals(6.0);
        }
        assertEquals(true, paidEvent);
    }

    @Test
    public void aLoginCleansUpOldOrdersAndOldReportRecords() throws Exception {
        order("YESTERDAY", 2 * 24 * 3600);
        reported("OLD", 25 * 3600);
        reported("RECENT", 3600);

        // the login page's answer for user 1001
        UnionSDK.getInstance().initUserInfo("1001", "player", "token-1");
        // invokeAction with 33 starts the login flow, whose callback the next line answers as the
        // login page would.
        UnionSDK.getInstance().invokeAction(host, 33, null, (code, json) -> { });
        WebActivityContainer.getLoginCallback().onFinished(0, new JSONObject().put("uid", "1001"));
        // Right after the login answer, the user's order table is already empty.
        assertEquals(List.of(), orders());
        assertEquals(false, isReported("OLD"));
        assertEquals(true, isReported("RECENT"));
        // The unreported order is still asked about.
        await(() -> isReported("YESTERDAY"));
        assertEquals(List.of("YESTERDAY"), queried());
    }

    @Test
    public void aSecondUserStatusPollingReplacesTheFirst() {
        // Both calls send a request at once, but only the polling for 1002 keeps repeating.
        PollingMediaOrder.getInstance().pollUserStatus(host, "1001");
        PollingMediaOrder.getInstance().pollUserStatus(host, "1002");
        await(() -> requests("sdk/user/status").size() == 2);
        // Five minutes of main-looper time bring exactly one more request, for 1002, so the
        // polling for 1001 no longer repeats.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        await(() -> requests("sdk/user/status").size() == 3);
        settle();
        assertEquals(3, requests("sdk/user/status").size());
        assertEquals("1002", requests("sdk/user/status").get(2).get("user_id"));
    }

    @Test
    public void accountStatusZeroShowsTheDialog() {
        PollingMediaOrder.getInstance().pollUserStatus(host, "1001");
        await(() -> requests("sdk/user/status").size() == 1);
        settle();
        // A normal status shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        PollingMediaOrder.getInstance().pollUserStatus(host, "blocked");
        // The stub answers status 0 for user blocked, which shows the dialog whose message is
        // checked below.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(true, dialog.isShowing());
        assertEquals("网络波动，请重新连接！", shadowOf(dialog).getMessage().toString());
    }
}
