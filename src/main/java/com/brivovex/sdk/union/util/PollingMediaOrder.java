/*
 * Polls the server for the payment state of a user's recent local orders, and separately polls the
 * user's account status, ending the app when the account reports status 0. Order polling runs on
 * one scheduled background thread. selectOder loads the shared orderSuccNumList from saved
 * Order2MeidaSucc rows, deletes orders already in it, and sends the rest through queryOrder. The
 * async callback of queryOrder reports a paid order to the CPS plugin, saves an Order2MeidaSucc
 * row and deletes the local order. deleteAll does a wider one-off pass and also prunes old rows,
 * while account polling uses a main-looper Handler that re-posts one Runnable every delayMillis
 * until a request fails or the exit dialog is confirmed.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.PayParameter;
import com.norteria.sdkpubliclib.db.Order2MeidaSucc;
import com.norteria.sdkpubliclib.db.OrderInfo;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class PollingMediaOrder {

    /**
     * Interval between account-status checks in milliseconds; 300000 ms is five minutes.
     */
    private long delayMillis = 300000;
    private String TAG = "PollingMediaOrder&UserStatus";
    /**
     * With a single thread, order polls run one after another and never overlap.
     */
    private ScheduledExecutorService singleThreadScheduledPool;
    /**
     * Handle of the current order-polling task, kept so that a later polling call can cancel it.
     */
    private ScheduledFuture<?> orderPolling;
    /**
     * Order numbers already reported, filled from Order2MeidaSucc rows by getMediaSuccOrdersList;
     * it is appended to and not cleared, so it grows across calls and may hold repeats, which does
     * not change contains checks.
     */
    private ArrayList<String> orderSuccNumList = new ArrayList<>();

    private PollingMediaOrder() {
        singleThreadScheduledPool = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Returns the one shared instance; the holder class builds it on the first call, and the JVM
     * runs that class initialization only once even under concurrent calls.
     */
    public static PollingMediaOrder getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Starts, or restarts for a new user, periodic order polling with the given credentials; it
     * does nothing once the executor is shut down.
     */
    public void polling(String userID, String access_token) {

        if (singleThreadScheduledPool == null) {
            return;
        }
        if (singleThreadScheduledPool.isShutdown()) {
            //service已经shutdown了
            return;
        }
        // 新的轮询替换之前用户的轮询
        if (orderPolling != null) {
            // cancel(false) lets a poll that is already running finish but stops further runs, so
            // only the newest task stays scheduled.
            orderPolling.cancel(false);
        }
        // The first run comes 60 seconds after this call, then every 60 seconds measured from each
        // start.
        orderPolling = singleThreadScheduledPool.scheduleAtFixedRate(new Runnable() { //scheduleAtFixedRate 每x秒执行runnable中的任务
            @Override
            public void run() {
                //每xs后会运行此处的代码
                selectOder(userID, access_token);
            }
        }, 60, 60, TimeUnit.SECONDS);
    }

    /**
     * Runs on the polling thread; picks this user's orders from the last 30 minutes and either
     * deletes them as already reported or asks the server about them.
     */
    private void selectOder(String userID, String access_token) {
        // Times here are Unix seconds, compared against create_time as it is parsed below.
        long nowTime = System.currentTimeMillis() / 1000;
        //查询创建30分钟以内的订单状态
        String upperLoimitCondition = String.valueOf(nowTime - (30 * 60L));
        // Orders newer than this are skipped; e.g. at nowTime 10000 the query keeps orders created
        // after 8200, and only those created at or before 9880 get queried, giving each order two
        // minutes before its first check.
        long lowerLimitCondition = nowTime - 120L;

        // The catch below keeps any database or parse error from escaping run(), because an
        // exception thrown from a scheduleAtFixedRate task suppresses all later runs.
        try {

            List<OrderInfo> ordersList = LitePal.where("create_time > ? and uid = ?", upperLoimitCondition, userID)
                    .order("create_time")
                    .find(OrderInfo.class);//查询未支付的订单

            Log.d("PollingTTOrder", "- selectOder  查询到本地有" + ordersList.size() + "条订单未支付");

            //查询本地所有已经支付上报的订单
            getMediaSuccOrdersList(userID, "PollingTTOrder - selectOder ");

            if (ordersList.size() > 0) {
                for (OrderInfo order : ordersList) {
                    String order_number = order.getOrder_number();

                    if (orderSuccNumList != null && orderSuccNumList.size() > 0
                            && orderSuccNumList.contains(order_number)) {//订单已精准上报，删除本地
                        LitePal.deleteAll(OrderInfo.class, "order_number = ? and uid = ?", order_number, userID);
                    } else {
                        // Long.parseLong throws on a non-numeric create_time, which jumps to the
                        // catch and skips the remaining orders of this poll.
                        long create_time = Long.parseLong(order.getCreate_time());
                        if (create_time > lowerLimitCondition) {//订单创建2分钟以内,跳过本次轮询
                            continue;
                        }//订单创建2分钟以上
                        // Asynchronous; the result arrives in a callback after this loop has moved
                        // on, so several queries can be in flight at once.
                        queryOrder(access_token, order);//查询订单支付情况
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询本地未支付订单 在服务器的支付情况
     *
     * @param access_token
     * @param order
     */
    private void queryOrder(String access_token, OrderInfo order) {
        // Only a response with ret 1 and pay_status 1 changes anything; every other outcome leaves
        // the local order to be checked again on a later poll.
        final String order_number = order.getOrder_number();
        final String user_id = order.getUid();

        String appkey = SDKManager.getInstance().getAppKey();

        OkHttpUtils.post().url(COMMON_URL.QUERY_ORDER_RESULTS).addParams("uid", user_id)
                .addParams("access_token", access_token)
                .addParams("jh_app_id", appkey)
                .addParams("order_sn", order_number)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("UnionSdk - 轮询订单-接口返回错误", e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            final JSONObject jsonObject = new JSONObject(response);
                            Log.d("UnionSdk - 轮询订单-接口返回", jsonObject.toString());
                            // optInt yields 0 when ret is missing or not a number, which is
                            // treated like any non-success reply.
                            int ret = jsonObject.optInt("ret");
                            if (ret == 1) {
                                JSONObject content = jsonObject.getJSONObject("content");
                                if(content == null){
                                    return;
                                }
                                int order_type = content.optInt("pay_status");
                                if (order_type == 1) {//支付成功

                                    String product = order.getProduct();
                                    String product_id = order.getProduct_id();
                                    String total_fee = order.getTotal_fee();
                                    // A non-numeric total_fee throws here, before anything is
                                    // reported, saved or deleted, so the order stays local for the
                                    // next poll.
                                    int coin = (int) Double.parseDouble(total_fee);
                                    double money = Double.parseDouble(order.getTotal_fee());
                                    String yw_order_sn = order.getOrder_number();
                                    //CPS渠道发送【实际付费】事件
                                    CpsSDKPlugin.getCpsSDK().payTrainEvent(order_number,money, PayParameter.from(order));

                                    // The uid stored comes from the top level of the response, not
                                    // from content or the local order; save_time is in Unix
                                    // seconds and is what deleteAll uses to prune rows after 24
                                    // hours.
                                    Order2MeidaSucc order2MeidaSucc = new Order2MeidaSucc();
                                    order2MeidaSucc.setUid(jsonObject.optString("uid"));
                                    order2MeidaSucc.setOrder_number(yw_order_sn);
                                    order2MeidaSucc.setSave_time(String.valueOf(System.currentTimeMillis() / 1000));
                                    // A failed save is only logged; the local order is still
                                    // deleted below.
                                    boolean save = order2MeidaSucc.save();
                                    if (save) {
                                        Log.e(TAG, "to Media succ saveSucc " + yw_order_sn);
                                    } else {
                                        Log.e(TAG, "to Media succ saveFail " + yw_order_sn);
                                    }

                                    //删除本地订单
                                    List<OrderInfo> ordersList = LitePal.where("order_number = ? and uid = ?", order_number, user_id)
                                            .order("create_time")
                                            .find(OrderInfo.class);//查询订单

                                    // The row may already be gone by the time this callback runs,
                                    // for example after deleteAll removed orders from before
                                    // today; the delete is issued only when the lookup finds it.
                                    if (ordersList.size() > 0) {
                                        LitePal.deleteAll(OrderInfo.class, "order_number = ? and uid = ?", order_number, user_id);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or JSON failure in the reply is only logged.
                            e.printStackTrace();
                            Log.d("UnionSdk - 轮询订单-接口返回异常", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 清理本地某用户的订单数据：已上报的订单直接删除，其余订单查询支付情况；
     * 删除今天之前创建的订单，以及保存超过24小时的上报记录
     *
     * @param user_id
     * @param access_token
     */
    public void deleteAll(String user_id, String access_token) {
        // Unlike selectOder, this takes every order of the user regardless of age, and also
        // queries orders created in the last two minutes.
        List<OrderInfo> ordersList = LitePal.where("uid = ?", user_id)
                .order("create_time")
                .find(OrderInfo.class);//查询订单未支付

        Log.d("PollTTOrder - deleteAll", "查询该用户所有订单数为" + ordersList.size() + "条订单未支付");
        //查询本地所有已经支付上报的订单
        getMediaSuccOrdersList(user_id, "PollTTOrder - deleteAll");

        if (ordersList.size() > 0) {
            for (OrderInfo order : ordersList) {
                String order_number = order.getOrder_number();

                if (orderSuccNumList != null && orderSuccNumList.size() > 0
                        && orderSuccNumList.contains(order_number)) {//订单已精准上报，删除本地
                    LitePal.deleteAll(OrderInfo.class, "order_number = ? and uid = ?", order_number, user_id);
                } else {//订单未进行精准上报
                    queryOrder(access_token, order);
                }
            }
        }

        // Orders with create_time before this value are removed even when their query above is
        // still pending; those callbacks keep the OrderInfo object they were given, so a paid one
        // is still reported.
        String todayStartTime = Time.getTodayStartTime();

        List<OrderInfo> deleteOrdersList = LitePal.where("create_time < ? and uid = ?", todayStartTime, user_id)
                .order("create_time")
                .find(OrderInfo.class);//查询今天之前创建的订单

        if (deleteOrdersList.size() > 0) {
            LitePal.deleteAll(OrderInfo.class, "create_time < ? and uid = ?", todayStartTime, user_id);
        }

        // Reported-order rows are pruned by age here; the in-memory orderSuccNumList is not
        // touched.
        List<Order2MeidaSucc> order2MeidaSuccsList = LitePal.where("uid = ?", user_id)
                .find(Order2MeidaSucc.class);
        Log.d("PollTTOrder - deleteAll", "查询到本地有" + order2MeidaSuccsList.size() + "条订已上报的订单");
        if (order2MeidaSuccsList.size() > 0) {
            for (Order2MeidaSucc item : order2MeidaSuccsList) {
                String save_time = item.getSave_time();
                long nowTime = System.currentTimeMillis() / 1000;
                // E.g. save_time 1000 and nowTime 87401 give 86401 seconds, more than 24 * 3600 =
                // 86400, so the row is deleted.
                long timeDifference = nowTime - Long.parseLong(save_time);
                if (timeDifference > 24 * 3600) {
                    // Deletes by order number alone, so matching rows of every user are removed
                    // too.
                    LitePal.deleteAll(Order2MeidaSucc.class, "order_number  = ?", item.getOrder_number());
                }
            }
        }
    }

    /**
     * 查询本地上报过的订单列表
     *
     * @param user_id
     */
    private void getMediaSuccOrdersList(String user_id, String tag) {

        // Reads all reported rows for the user and appends their order numbers; nothing is added
        // when none exist.
        List<Order2MeidaSucc> order2MeidaSuccsList = LitePal.where("uid = ?", user_id)
                .find(Order2MeidaSucc.class);
        Log.d(tag, "查询到本地有" + order2MeidaSuccsList.size() + "条已上报的订单");
        if (order2MeidaSuccsList.size() > 0) {

            if (orderSuccNumList == null) {
                orderSuccNumList = new ArrayList<>();
            }

            for (Order2MeidaSucc item : order2MeidaSuccsList) {
                orderSuccNumList.add(item.getOrder_number());
            }
        }
    }

    //----------------------------------------------------------------------------------------------

    public Handler handler;
    /**
     * The Handler on the main looper and the self-reposting task it runs; both are public fields
     * shared with the status callbacks and the exit dialog, which remove the task to stop polling.
     */
    public Runnable runnable;

    /**
     * Sends one status check at once, then schedules repeating checks every delayMillis; the lock
     * keeps concurrent callers from creating two handlers or interleaving the swap of runnable.
     */
    public synchronized void pollUserStatus(final Activity activity,
                                            final String userID) {
        //用户状态轮询开始
        pollingUserStatusStart(activity, userID);

        //用户状态轮询
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // 新的轮询替换之前的（新用户、新Activity）
        handler.removeCallbacks(runnable);
        // The old task is removed before runnable is reassigned, since afterwards no reference
        // remains to cancel it with.
        runnable = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "用户状态轮询=====START1");
                // 这里调用网络接口查询用户状态（User_ID）
                pollingUserStatusStart(activity, userID);
                // Re-posting after each check keeps the chain going; the first post below waits a
                // full interval because a check was just sent.
                handler.postDelayed(this, delayMillis);
            }
        };
        //开启用户状态轮询
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * A request failure stops the repeating chain until pollUserStatus is called again, and a
     * reply with ret 1 and status 0 shows the exit dialog.
     */
    private void pollingUserStatusStart(final Activity activity, String userID) {
        Log.d(TAG, "用户状态轮询=====START0");
        OkHttpUtils.post()
                .url(COMMON_URL.USER_STATUS)
                .addParams("user_id", userID)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.d(TAG, "用户状态轮询=====Error");
                        handler.removeMessages(0);
                        handler.removeCallbacks(runnable);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getInt throws JSONException when ret is missing or non-numeric,
                            // which is caught and ignored.
                            if (obj.getInt("ret") == 1) {
                                JSONObject content = obj.getJSONObject("content");
                                // optInt returns 0 when status is absent, so a content object
                                // without status also triggers the dialog.
                                int status = content.optInt("status");//为0时提示并退出
                                Log.d(TAG, "当前返回用户账号状态为:" + status);
                                if (status == 0) {
                                    showDialog(activity);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; its only button stops status
     * polling, finishes the activity and kills the app's own process.
     */
    private void showDialog(final Activity activity) {
        AlertDialog.Builder alterDialog = new AlertDialog.Builder(activity);
        alterDialog
                .setTitle("提示")
                .setMessage("网络波动，请重新连接！")
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (handler != null) {
                                    handler.removeCallbacks(runnable);
                                }
                                dialog.dismiss();
                                activity.finish();
                                // Killing the process also ends the order-polling thread and drops
                                // any requests still in flight.
                                int currentPID = android.os.Process.myPid();
                                if (currentPID != 0) {
                                    android.os.Process.killProcess(currentPID);
                                }

                            }
                        });

        AlertDialog dialog = alterDialog.create();
        dialog.show();
    }

    private static class SingleHolder {
        private static PollingMediaOrder INSTANCE = new PollingMediaOrder();
    }
}
