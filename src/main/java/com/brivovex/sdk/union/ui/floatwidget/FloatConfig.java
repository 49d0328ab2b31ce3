/*
 * Chooses the floating ball's icon and tap action, and reports ball taps to a tracking endpoint.
 * check gives first priority to an unclicked strong remind from RemindFloat, then to an
 * active-float icon held in ActiveFloatConfig, and otherwise to the default icon. It passes the
 * choice to a ConfigCheckResult. One listener is held weakly through register and is called on the
 * handler's thread by notifyChange, or 300 ms after an active-float tap. One shared instance comes
 * from single().
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.actionfloat.ActionFloatView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * 检查浮窗的设置，强提醒优先
 */
public class FloatConfig {
    public static final String TAG = "sy-float-config";

    /**
     * Read by check. This file writes only clickStatus, setting it to true after the active float
     * has been opened, so later checks fall back to the default icon.
     */
    private final ActiveFloatConfig activeFloatConfig = new ActiveFloatConfig();
    /**
     * Handler() binds to the Looper of the thread that creates it and throws if that thread has
     * none. The first single() call must therefore come from a thread with a Looper.
     */
    private final Handler handler = new Handler();
    /**
     * Serializes only ClickBean, whose SerializedName keys become the JSON field names. Gson
     * leaves out null fields by default.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /**
     * The enum constant is built when Single is first initialized, on the first single() call, and
     * JVM class initialization makes that thread-safe.
     */
    private enum Single {
        INSTANCE;
        FloatConfig config = new FloatConfig();
    }

    // 单例
    public static FloatConfig single() {
        return Single.INSTANCE.config;
    }

    public ActiveFloatConfig getActiveFloatConfig() {
        return activeFloatConfig;
    }

    /**
     * 结果回调
     */
    public interface ConfigCheckResult {
        /**
         * switchIcon true means show iconUrl, while false comes with a null URL for the default
         * icon. isRedPoint is always false for the strong remind.
         */
        void iconMake(boolean switchIcon, String iconUrl, boolean isRedPoint, @NotNull View.OnClickListener listener);
    }

    public interface ConfigRegister {
        void configChangeInvoke();
    }

    /**
     * When no user is logged in it returns without calling result, so the caller's icon is left
     * unchanged.
     */
    public void check(final Context context, ConfigCheckResult result) {
        // 未登录不进行加载
        if (!isLogin()) {
            return;
        }
        // 获取默认的点击事件
        final View.OnClickListener defaultOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences remindSp = context.getSharedPreferences("JS_WEB_SP", Context.MODE_PRIVATE);
                String basisUrl = remindSp.getString("FLOAT_URL", "https://h5.sdk.example/h5sdk/floatWindow");
                Log.d(TAG, "加载地址： " + basisUrl);
                WebActivityContainer.newFloatView(context, basisUrl);
                clickSubmit(context,FloatClickType.BALL_WITHOUT_STRONG_REMIND);
            }
        };

        // 检查强提醒的状态
        boolean isForceRemind = RemindFloat.isForceRemind(context);
        boolean remindClick = false;

        try {
            // remindClick is true if the remind was already clicked or the uid is null. If the
            // lookup throws, remindClick stays false, so an active force remind still wins.
            String uid = UserManager.getInstance().getUserInfo().getUid();
            boolean isClick = RemindFloat.isClick(context);
            remindClick = isClick || uid == null;
        }catch (Exception e){
        }

        if (!remindClick && isForceRemind) {
            // 返回强提醒的的图标为最高优先级
            String iconUrl = RemindFloat.getUrl(context);
            result.iconMake(true, iconUrl, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences remindSp = context.getSharedPreferences("JS_WEB_SP", Context.MODE_PRIVATE);
                    String basisUrl = remindSp.getString("FLOAT_URL", "https://h5.sdk.example/h5sdk/floatWindow");
                    // 追加参数
                    if (basisUrl.contains("?")) {
                        basisUrl += "&";
                    } else {
                        basisUrl += "?";
                    }
                    // 获取追加的数据
                    SharedPreferences sp = context.getSharedPreferences("sy-RemindFloat", Context.MODE_PRIVATE);
                    int FRArticleId = sp.getInt("sp_remind_float_remind_article_id", 0);
                    int FRType = sp.getInt("sp_remind_float_remind_type", 0);
                    int FRMenuId = sp.getInt("sp_remind_float_remind_menu_id", 0);
                    // 追加到地址中
                    basisUrl += String.format(Locale.CHINA, "FRArticleId=%d&FRType=%d&FRMenuId=%d", FRArticleId, FRType, FRMenuId);
                    Log.d(TAG, "加载地址： " + basisUrl);
                    WebActivityContainer.newFloatView(context, basisUrl);
                    // 强提醒被点击
                    RemindFloat.setClick(context);
                    clickSubmit(context,FloatClickType.BALL_WITH_STRONG_REMIND);
                }
            });
        } else {
            // 走正常的检查流程
            boolean isRedPoint = RemindFloat.isWeakRemind(context);
            String iconUrl;

            boolean activeFloat = this.activeFloatConfig.isClickStatus();
            boolean activeFloatSwitch = this.activeFloatConfig.isSwitchIcon();
            // The default icon is used when the active float was already opened or its switch is
            // off. The red point still follows the weak remind.
            if (activeFloat || !activeFloatSwitch) {
                result.iconMake(false, null, isRedPoint, defaultOnclickListener);
            } else {
                iconUrl = this.activeFloatConfig.getIconUrl();
                result.iconMake(true, iconUrl, isRedPoint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String floatUrl = ActionFloatView.sp(context).getFloatUrl();
                        Log.d("FloatWindowSmallView", "isHideWindow:float_url: " + floatUrl);
                        // Re-checked at tap time, because the listener may outlive the state it
                        // was built from. The default listener also submits a
                        // BALL_WITHOUT_STRONG_REMIND event.
                        if (activeFloatConfig.isClickStatus() || TextUtils.isEmpty(floatUrl)) {
                            defaultOnclickListener.onClick(v);
                        } else {
                            WebActivityContainer.actionFloatView(context, floatUrl);
                            activeFloatConfig.setClickStatus(true);
                            // After 300 ms the registered listener is told that clickStatus
                            // changed. If the listener was collected, nothing happens.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ConfigRegister configRegister = configRegisterWr.get();
                                    if (configRegister != null) {
                                        configRegister.configChangeInvoke();
                                    }
                                }
                            }, 300);
                        }
                    }
                });
            }
        }
    }

    // 通知配置发生变化
    public void notifyChange() {
        // Posting to the handler lets any thread call this method. A cleared weak reference makes
        // it a no-op.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ConfigRegister configRegister = configRegisterWr.get();
                if (configRegister != null) {
                    configRegister.configChangeInvoke();
                }
            }
        });
    }

    /**
     * Replaces any listener registered earlier, then notifies the new one.
     */
    public void notifyChange(FloatWindowSmallView floatWindowSmallView) {
        register(floatWindowSmallView);
        notifyChange();
    }

    // 监听配置的改变
    private WeakReference<ConfigRegister> configRegisterWr = new WeakReference<>(null);

    // 注册监听配置的改变
    public void register(ConfigRegister configRegister) {
        this.configRegisterWr = new WeakReference<>(configRegister);
    }

    /**
     * Any exception during the lookup counts as not logged in.
     */
    private static boolean isLogin() {
        String uid = null;
        try {
            uid = UserManager.getInstance().getUserInfo().getUid();
        }catch (Exception e){
            e.printStackTrace();
        }
        return uid != null;
    }

    /**
     * The uid lookup here is not wrapped, so a missing user raises from this method. The calls
     * inside check run only after isLogin has passed.
     */
    public void clickSubmit(Context context,FloatClickType clickType){
        ClickBean clickBean = new ClickBean();
        clickBean.setAppKey(Util.getYW_APPKEY(context));
        clickBean.setDeviceId(DeviceInfo.getInstance(context).getIMEI());
        clickBean.setEvent(clickType.getType());
        clickBean.setOs("android");
        clickBean.setUserId(UserManager.getInstance().getUserInfo().getUid());


        // The request is sent asynchronously to COMMON_URL.getHostName() followed directly by
        // "noncore/event-track", and the callbacks run on OkHttp's threads. Failures are dropped,
        // and a successful body is only logged.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(
                new Request.Builder().url(COMMON_URL.getHostName() + "noncore/event-track")
                        .post(RequestBody.create(MediaType.parse("application/json"),gson.toJson(clickBean))).build()
        ).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(@NotNull Call call,@NotNull Response response) throws IOException {
                try {
                    Log.d(TAG, "点击上报结果：" + response.body().string());
                } catch (IOException ignore) {}
            }
        });

    }

    /**
     * Each constant's type string equals its own name, and that string is sent as the event field.
     */
    public enum FloatClickType{
        // 点击强提醒浮窗
        BALL_WITH_STRONG_REMIND("BALL_WITH_STRONG_REMIND"),
        // 点击普通浮窗
        BALL_WITHOUT_STRONG_REMIND("BALL_WITHOUT_STRONG_REMIND"),
        // 点击功能栏的公众号
        MENU_BAR_OFFICIAL_ACCOUNT("MENU_BAR_OFFICIAL_ACCOUNT"),
        // 首页banner被点击
        HOME_PAGE_BANNER("HOME_PAGE_BANNER"),
        // 礼包内的复制被点击
        GIFT_CLICK_COPY("GIFT_CLICK_COPY"),
        // 攻略内的复制被点击
        STRATEGY_CLICK_COPY("STRATEGY_CLICK_COPY"),
        // 消息内的复制被点击
        MESSAGE_CLICK_COPY("MESSAGE_CLICK_COPY"),;
        private final String type;
        FloatClickType(String type){
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }


    /**
     * Setters return this, so several values can be set in one chained expression.
     */
    @SuppressWarnings("unused")
    public static class ActiveFloatConfig {
        private boolean switchIcon = false;
        private String iconUrl;
        private boolean clickStatus = false;

        public boolean isSwitchIcon() {
            return switchIcon;
        }

        public ActiveFloatConfig setSwitchIcon(boolean switchIcon) {
            this.switchIcon = switchIcon;
            return this;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public ActiveFloatConfig setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public boolean isClickStatus() {
            return clickStatus;
        }

        public ActiveFloatConfig setClickStatus(boolean clickStatus) {
            this.clickStatus = clickStatus;
            return this;
        }
    }

    /**
     * Serialized to JSON such as
     * {"appkey":…,"event":"BALL_WITH_STRONG_REMIND","device_id":…,"os":"android","user_id":…}. A
     * field left null is omitted.
     */
    public static class ClickBean{
        @SerializedName("appkey")
        private String appKey;
        @SerializedName("event")
        private String event;
        @SerializedName("device_id")
        private String deviceId;
        @SerializedName("os")
        private String os;
        @SerializedName("user_id")
        private String userId;

        public String getAppKey() {
            return appKey;
        }

        public ClickBean setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public String getEvent() {
            return event;
        }

        public ClickBean setEvent(String event) {
            this.event = event;
            return this;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public ClickBean setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public String getOs() {
            return os;
        }

        public ClickBean setOs(String os) {
            this.os = os;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public ClickBean setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
