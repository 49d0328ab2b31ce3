/*
 * Shows one floating action button in the current activity's window and decides from a server
 * reply what it shows and opens. A process-wide enum singleton holds the button, the last window
 * manager, the measured screen size and one preferences wrapper, so every static entry point works
 * on the same state. checkPopup posts role data to the activity/show endpoint. On success it
 * stores the icon URL and sum id, may open the flash page, and for float type 3 swaps the main
 * float icon. show attaches the button and opens the stored float URL on click, and dismiss
 * detaches it. Role fields live only in memory, so checkPopup sets them before building the
 * request.
 */
package com.brivovex.sdk.union.ui.actionfloat;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torritor.android.util.picture.loader.Picture;
import com.torritor.android.util.picture.loader.SyIMG;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.RoleParameter;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.ui.FloatView;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.brivovex.sdk.union.ui.floatwidget.FloatConfig;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Floating button that supplies its own layout, size and screen bounds to FloatView; the static
 * methods below reach the single instance created by SingleInstance.showFloatView.
 */
public class ActionFloatView extends FloatView {
    private static final String TAG = ActionFloatView.class.getName();

    public ActionFloatView(@NonNull Context context) {
        super(context);
    }

    public ActionFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reuses or creates the shared view and attaches it if detached. It then restores the red dot
     * and installs a fresh click listener on every call, so the URL is read from preferences at
     * click time, not when show ran.
     */
    public static void show(@NotNull final Activity activity) {
        ActionFloatView attachedView = SingleInstance.INSTANCE.showFloatView(activity);
        attachedView.showRedPoint();
        attachedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: to url->" + sp(activity).getFloatUrl());
                WebActivityContainer.actionFloatView(activity, sp(activity).getFloatUrl());
            }
        });
    }

    /**
     * Acts only when the view exists, is attached and show has recorded a window manager; before
     * the first show, or after an earlier dismiss, this is a no-op.
     */
    public static void dismiss() {
        ActionFloatView view = SingleInstance.INSTANCE.getFloatView();
        if (view != null && view.getParent() != null && SingleInstance.INSTANCE.windowManager != null) {
            view.stopAction();
            SingleInstance.INSTANCE.windowManager.removeView(view);
        }
    }

    /**
     * The first caller's context is the one used to open the preferences file; later contexts are
     * ignored.
     */
    public static ActionFloatSP sp(Context context) {
        return SingleInstance.INSTANCE.getSP(context);
    }

    public static void checkPopup(final Activity context, RoleParameter roleParameter) {
        final ActionFloatSP sp = sp(context);
        sp.setRoleParameter(roleParameter);
        // A missing server creation time is normalised to "" so the request never carries a null
        // parameter.
        String server_created_at = sp.getServer_created_at();
        if (server_created_at == null || "".equals(server_created_at)) {
            server_created_at = "";
            Log.w(TAG, "checkPopup(3843): \u5f00\u670d\u65f6\u95f4\u4e3a\u7a7a");
        }
        String appkey = Util.getYW_APPKEY(context);
        Log.d(TAG, "3843 req");
        String last_user_id = sp.getLastUserId();
        // click_sum_id is sent only when the same user calls twice in a row. For example, if the
        // stored sum id is 42 and the user matches the saved last user it sends "42". A different
        // or first user sends "", and the -1 "never saved" default also becomes "".
        String click_sum_id = "";
        if (sp.getUserId() != null && sp.getUserId().equals(last_user_id))
            click_sum_id = sp.getFloatSumId() == -1 ? "" : String.valueOf(sp.getFloatSumId());
        // Saved after the comparison above, so the next call compares against this call's user.
        sp.saveLastUserId(sp.getUserId());
        android.util.Log.d(TAG, "checkPopup: click_sum_id:" + click_sum_id);
        // show_flash_id carries the flash ids already recorded on this device, formatted from the
        // in-memory set.
        OkHttpUtils.post().url(COMMON_URL.getHostName() + "activity/show")
                .addParams("appkey", appkey)
                .addParams("user_id", sp.getUserId())
                .addParams("server_created_at", server_created_at)
                .addParams("level", sp.getLevel())
                .addParams("role_id", sp.getRoleId())
                .addParams("show_flash_id", Utils.Str.formatList(sp.getShowFlashIds()))
                .addParams("click_sum_id", click_sum_id)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "onError: " + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing ret or any value other than 1 leaves all stored values untouched;
                    // a missing key throws JSONException, caught at the end.
                    int ret = jsonObject.getInt("ret");
                    Log.d(TAG, "3843 onResponse: " + jsonObject.toString());
                    if (1 != ret) return;
                    JSONObject content_obj = jsonObject.getJSONObject("content");
                    String float_background = content_obj.getString("float_background");
                    int click_sum_id = content_obj.getInt("sum_id");
                    android.util.Log.d(TAG, "click_sum_id:" + click_sum_id);
                    // These two values are persisted before the remaining fields are read, so if a
                    // later getInt throws, they are kept while the flash and float_type steps are
                    // skipped.
                    sp.saveFloatIconUrl(float_background);
                    sp.saveFloatSumId(click_sum_id);
                    // The value is discarded, but a reply without an activity key still throws
                    // here and aborts the rest.
                    content_obj.getInt("activity");
                    int flash = content_obj.getInt("flash");
                    int float_type = content_obj.getInt("float_type");
                    android.util.Log.d(TAG, "float_type: " + float_type);
                    // With flash equal to 1 the stored flash URL opens only if it starts with
                    // "http"; the empty default fails that test and is logged instead.
                    if (1 == flash) {
                        String flashUrl = sp(context).getFlashUrl();
                        if (flashUrl != null && flashUrl.startsWith("http") )
                            WebActivityContainer.actionFloatView(context, flashUrl);
                        else
                            Log.e(TAG, "onResponse: \u672a\u627e\u5230\u95ea\u5c4f\u94fe\u63a5");
                    }
                    switch (float_type) {
                        case 1: {
                        }
                        break;
                        case 2: {
                        }
                        break;
                        // Type 3 points the active float config at float_background right away.
                        // Listeners are notified only after the image preloads successfully, so a
                        // failed download never triggers a redraw.
                        case 3: {
                            FloatConfig.single().getActiveFloatConfig().setSwitchIcon(true).setIconUrl(float_background);
                            Picture.getInstance().with(context).load(float_background).listener(new SyIMG.Config.Listener() {
                                @Override
                                public void loadFinish(boolean result) {
                                    if (result) {
                                        FloatConfig.single().notifyChange();
                                    }
                                }
                            }).preload();
                        }
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static Drawable loadImageFromNetwork(String float_background) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(new URL(float_background).openStream(), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Removes the dot if the shared view exists; before the first show it does nothing.
     */
    public static void setDismissReadPoint() {
        ActionFloatView view = SingleInstance.INSTANCE.getFloatView();
        if (view != null) {
            view.dismissRedPoint();
        }
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(UIManager.getLayout(context, "yw_action_float_view"), this, true);
        AppCompatImageView view = findViewById(UIManager.getID(context, "yw_action_float_icon"));
        String iconUrl = sp(context).getFloatIconUrl();
        if (iconUrl != null && !"".equals(iconUrl)) {
            Picture.getInstance().with(context).load(iconUrl)
                    .into(view);
        }
        readPointView = new View(context);
        readPointView.setBackgroundResource(UIManager.getDrawable(context, "yw_title_floatwindow_red_point"));
        showRedPoint();
    }

    private View readPointView;

    /**
     * Adds a 5dp square dot at the frame's default top-start position, only when it has no parent.
     * The check keeps repeated calls from initView and show from adding the same child twice.
     */
    public void showRedPoint() {
        ViewParent parent = readPointView.getParent();
        if (parent == null) {
            int dp = (int) Utils.View.dp2px(getContext(), 5);
            this.addView(readPointView, new FrameLayout.LayoutParams(dp, dp));
        }
    }

    public void dismissRedPoint() {
        ViewParent parent = readPointView.getParent();
        if (parent != null) {
            this.removeView(readPointView);
        }
    }

    /**
     * Returns the screen size measured by the latest showFloatView call; it is null before the
     * first show.
     */
    @Override
    protected Rect screenRect() {
        return SingleInstance.INSTANCE.getRect();
    }

    @Override
    protected float floatSize() {
        return Utils.View.dimension(getContext(), "ActionFloatSize");
    }

    /**
     * Enum singleton holding the state shared by every static call; its fields outlive individual
     * activities.
     */
    private enum SingleInstance {
        INSTANCE;
        private ActionFloatView floatView;
        private WindowManager windowManager;
        private Rect rect;
        private ActionFloatSP sp;

        public ActionFloatView showFloatView(final Activity activity) {
            if (floatView == null) {
                // The anonymous subclass pushes each position change from FloatView into the
                // window layout through the activity passed on creation.
                floatView = new ActionFloatView(activity) {
                    @Override
                    public void updateParams(float x, float y) {
                        super.updateParams(x, y);
                        activity.getWindowManager().updateViewLayout(INSTANCE.floatView, INSTANCE.get(activity, x, y));
                    }
                };
                floatView.setLandscapeOrientation(false);
            }
            // The window manager and screen size are refreshed on every show, so dismiss and
            // screenRect use the latest activity's values.
            windowManager = activity.getWindowManager();
            rect = new Rect();
            windowManager.getDefaultDisplay().getRectSize(rect);
            // Only a detached view is added, so calling show again while attached only refreshes
            // the stored window manager and screen size.
            if (floatView.getParent() == null) {
                int dp = (int) Utils.View.dimension(activity, "ActionFloatSize");
                WindowManager.LayoutParams params = get(activity);
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                // Gravity is centred, so params.x is an offset from the screen centre. For a
                // 1080px wide screen and a 120px button, x is 540 + 60 = 600.
                float x = rect.width() / 2f;
                params.x = ((int) x) + dp / 2;
                windowManager.addView(floatView, params);
                // slide half of the view beyond the right edge
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f * floatView.floatSize() / 2f);
                // Each frame moves the content by translationX inside its window; the window
                // position itself is unchanged.
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        INSTANCE.floatView.setTranslationX(value);
                    }
                });
                animator.start();
            }
            return floatView;
        }

        public ActionFloatView getFloatView() {
            return floatView;
        }

        /**
         * Square window of the ActionFloatSize dimension. FLAG_NOT_TOUCH_MODAL lets touches
         * outside it reach windows behind, and FLAG_NOT_FOCUSABLE keeps key focus in the activity.
         */
        public WindowManager.LayoutParams get(Context context) {
            int dp = (int) Utils.View.dimension(context, "ActionFloatSize");
            return new WindowManager.LayoutParams(dp, dp, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
        }

        /**
         * Coordinates are truncated to whole pixels, and the gravity stays at the LayoutParams
         * default rather than the centred gravity set at first add.
         */
        public WindowManager.LayoutParams get(Context context, float x, float y) {
            WindowManager.LayoutParams params = get(context);
            params.x = ((int) x);
            params.y = ((int) y);
            return params;
        }

        public Rect getRect() {
            return rect;
        }

        /**
         * Created lazily once; every later caller shares the same instance and its in-memory role
         * fields.
         */
        public ActionFloatSP getSP(Context context) {
            if (this.sp == null) {
                sp = new ActionFloatSP(context);
            }
            return sp;
        }
    }

    /**
     * Two kinds of storage: URLs, sum id, last user id and seen flash ids go to the ActionFloatSP
     * preferences file, while user, role, level and server time exist only in this object.
     */
    public static class ActionFloatSP {
        private final SharedPreferences sp;
        /**
         * Loaded once at construction; later reads use this copy, not the preferences file.
         */
        private final Set<String> showFlashIds;
        /**
         * Role fields start as "" and are not persisted, so a new process has none until
         * setRoleParameter runs.
         */
        private String roleId = "";
        private String userId = "";
        private String server_created_at = "";
        private String level = "";

        public static final String FLASH_URL = "flash_url";
        public static final String FLOAT_URL = "float_url";
        public static final String FLOAT_ICON_URL = "float_icon_url";
        public static final String ACTION_FLOAT_SUM_ID = "action_float_sum_id";
        public static final String LAST_USERID = "last_userid";
        public static final String SERVER_CREATED_AT = "server_created_at";
        public static final String LEVEL = "level";
        public static final String SHOW_FLASH_ID = "show_flash_id";
        public static final String ROLE_ID = "role_id";

        public ActionFloatSP(Context context) {
            this.sp = context.getSharedPreferences("ActionFloatSP", Context.MODE_PRIVATE);
            // copy: the set returned by SharedPreferences must not be modified
            this.showFlashIds = new HashSet<String>(sp.getStringSet(SHOW_FLASH_ID, new HashSet<String>()));
        }

        public void saveFlashUrl(String url) {
            sp.edit().putString(FLASH_URL, url).apply();
        }

        public String getFlashUrl() {
            return sp.getString(FLASH_URL, "");
        }

        public void saveFloatUrl(String url) {
            sp.edit().putString(FLOAT_URL, url).apply();
        }

        public String getFloatUrl() {
            return sp.getString(FLOAT_URL, "");
        }

        public String getFloatIconUrl() {
            return sp.getString(FLOAT_ICON_URL, "");
        }

        public void saveFloatIconUrl(String url) {
            sp.edit().putString(FLOAT_ICON_URL, url).apply();
        }

        /**
         * -1 means no sum id has been saved yet.
         */
        public int getFloatSumId() {
            return sp.getInt(ACTION_FLOAT_SUM_ID, -1);
        }

        public void saveFloatSumId(int sumId) {
            sp.edit().putInt(ACTION_FLOAT_SUM_ID, sumId).apply();
        }

        public String getLastUserId() {
            return sp.getString(LAST_USERID, "");
        }

        public void saveLastUserId(String uid) {
            sp.edit().putString(LAST_USERID, uid).apply();
        }

        public String getServer_created_at() {
            return server_created_at;
        }

        public void setServer_created_at(String server_created_at) {
            this.server_created_at = server_created_at;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        /**
         * Returns the live set; changes made through it are sent with the next checkPopup but are
         * written to preferences only by addShowFlashId.
         */
        public Set<String> getShowFlashIds() {
            return showFlashIds;
        }

        /**
         * Adding an id already present leaves the set unchanged, and the whole set is written back
         * each time.
         */
        public void addShowFlashId(String showFlashId) {
            this.showFlashIds.add(showFlashId);
            sp.edit().putStringSet(SHOW_FLASH_ID, this.showFlashIds).apply();
        }

        /**
         * Builds a JSON object with server_created_at, level, role_id and a show_flash_id array.
         * For example, level "12", role "r1" and ids {"5"} give show_flash_id as ["5"]. It returns
         * "" if building the JSON throws.
         */
        public String getRoleInfo() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("server_created_at", server_created_at);
                jsonObject.put("level", level);
                jsonObject.put("role_id", roleId);
                jsonObject.put("show_flash_id", new JSONArray(this.showFlashIds));
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        /**
         * Overwrites all four in-memory role fields from the parameter on every call; a null
         * parameter throws before any field changes.
         */
        public void setRoleParameter(RoleParameter roleParameter) {
            setUserId(roleParameter.getUser_id());
            setRoleId(roleParameter.getRoleid());
            setServer_created_at(roleParameter.getServerCreatedTime());
            setLevel(roleParameter.getLevel());
        }
    }
}
