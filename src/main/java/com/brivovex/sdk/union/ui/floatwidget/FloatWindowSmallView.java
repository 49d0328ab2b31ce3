/*
 * Shows a draggable floating ball as one shared static instance added to the host activity's
 * WindowManager, with a static layout-params object that every method moves. onTouchEvent treats a
 * release as a tap when no drag began and the ball moved at most 40 px on either axis, and as a
 * drag once it passes a 20 px dead zone; a drag moves the window and shows a bottom drop zone that
 * hides the ball if it is released there. startTime polls every 500 ms, and at 2000 ms stopFloat
 * slides the ball 30 px every 10 ms to the nearer edge, where it is pushed partly off screen.
 * FloatConfig decides which icon shows, a shake toggles the ball, and the static onPause, onResume
 * and onDestroy must be called from the host activity's lifecycle.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.torritor.android.util.picture.loader.Picture;
import com.torritor.android.util.picture.loader.SyIMG;
import com.norteria.sdk.unionsdk.R;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.brivovex.sdk.union.util.RomUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public class FloatWindowSmallView extends LinearLayout implements FloatConfig.ConfigRegister {

    /**
     * Main-looper handler for the delayed icon switch after a remote icon load, so the views are
     * always touched on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 悬浮球 View 的实例
     */
    private static FloatWindowSmallView smallView;
    /**
     * 管理悬浮窗的业务类
     */
    private static WindowManager windowManager;
    public static final String LogTag = "位置测试";

    /**
     * 悬浮球View的总布局
     */
    private static View view;
    /**
     * 悬浮球 View 的布局参数
     */
    private static WindowManager.LayoutParams smallWindowParams;
    /**
     * 用于控制定时自动收缩悬浮球
     */
    private int time = 0;
    /**
     * 定时收缩标识符 默认开启定时
     */
    private static Boolean is_start_time = true;
    /**
     * Tap gate: a tap clears it and isHideWindow sets it back 1 s later, so taps within that
     * second are ignored; hideFloatButton writes it directly.
     */
    private static boolean isClick = true;
    private static boolean ishide = true;

    
    public static final String TAG = "sy-float";
    /**
     * 悬浮球所在位置的X坐标值
     */
    private float xInScreen;
    /**
     * 悬浮球所在位置的Y坐标值
     */
    private float yInScreen;
    /**
     * 按下时的 X 坐标值
     */
    private float xDownInScreen;
    /**
     * 按下时的 Y 坐标值
     */
    private float yDownInScreen;
    /**
     * 按下悬浮球时的X坐标
     */
    private float xInView;
    /**
     * 按下悬浮球时的Y坐标
     */
    private float yInView;
    /**
     * 记录系统状态栏的高度
     */
    private int statusBarHeight;
    /**
     * 浮动球
     */
    private RedImageView float_widget;
    private ImageView floatTopWidget;

    /**
     * Whichever of the two icons is visible; stopFloat, startAnimation and floatWidgetTranslation
     * act on this one, so it must follow every visibility switch.
     */
    private ImageView animationIcon;
    /**
     * Kept so initFloatSetting can put the icon back to the width read from the layout in
     * floatInit.
     */
    private FrameLayout.LayoutParams linearParams;// 布局属性
    /**
     * Static and set by the constructor, so the newest instance's context and activity serve the
     * static helpers such as checkFloatWindowPermission.
     */
    private static Context mContext;
    private static Activity mActivity;
    private static PopupWindow popupWindow;
    private static FloatWindowHidePrompt hidePrompt;
    private static PopupWindow hideWindow;
    /**
     * 悬浮球图标宽度
     */
    private int float_widget_width;
    /**
     * 悬浮球图标高度
     */
    private int float_widget_height;
    /**
     * 是否移动界面
     */
    private static boolean isMobileFloat = false;
    /**
     * 是否移动悬浮球
     */
    private boolean is_float_mobile = true;
    /**
     * 悬浮球中按钮的移动
     */
    private boolean animStart = false;
    /**
     * 震动封装类
     */
    private Vibrator vibrator;
    /**
     * 震动类 传感器封装类
     */
    private static ShakeListener shake;
    /**
     * 传感器
     */
    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;

    private static boolean isPause = false;

    /**
     * 用于点击悬浮球图片后的回调接口
     */
    private OnClickListener listener;

    /**
     * True while the dragged ball is outside the drop zone; each flip vibrates once, and a false
     * value on release makes hidePromptWindow hide the ball.
     */
    private static boolean isPrompt = true;
    private boolean floatViewIsLeft = true;
    /**
     * Set by updateViewPosition when the content is scrolled past a screen edge; the release path
     * then resets the scroll and makes the countdown fire at once.
     */
    private static boolean isScroll = false;

    private final int[] location;

    /**
     * The order matters: mContext is set before checkFloatWindowPermission reads it, and floatInit
     * builds the layout params that showFloatWindow then passes to addView.
     */
    public FloatWindowSmallView(Context context, Activity activity) throws Exception {
        super(context);
        FloatWindowSmallView.mActivity = activity;
        FloatWindowSmallView.mContext = context;
        checkFloatWindowPermission();
        windowManager = activity.getWindowManager();
        location = new int[2];
        setClipChildren(false);
        floatInit();
        setIsHideRedPoint();
    }

    public static FloatWindowSmallView getInstance() {

        return smallView;
    }

    /**
     * Picks the check by API level: Settings.canDrawOverlays from M, the reflective app-ops check
     * from KitKat, and a plain true on older releases.
     */
    public static boolean checkFloatWindowPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(mContext);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOps();
        } else {
            return true;
        }
    }

    /**
     * Calls AppOpsManager.checkOp by reflection with op code 24, the calling uid and this package;
     * a non-allowed mode counts as denied only when RomUtils.isDomesticSpecialRom is true, and any
     * exception gives false.
     */
    private static boolean checkOps() {
        try {
            Object object = mContext.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = 24;
            // Outside an incoming binder call this is the process's own uid, so the check covers
            // this app.
            arrayOfObject[1] = Binder.getCallingUid();
            arrayOfObject[2] = mContext.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject);
            if (m != android.app.AppOpsManager.MODE_ALLOWED && RomUtils.isDomesticSpecialRom()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * 关闭PopupWindow
     */
    public static void onClosePopupWindow() {
        // The timer and hide flags are reset only when a popup was actually showing; otherwise
        // nothing changes.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
                is_start_time = true;
                ishide = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除悬浮球前需进行页面隐藏操作，防止悬浮球的残留
     */
    public static void onPause() {
        // Unregistering and clearing shake stops the sensor until onResume registers the listener
        // again; a null smallView throws here and the catch swallows it.
        try {
            isPause = true;
            smallView.setVisibility(GONE);
            smallView.mSensorManager.unregisterListener(shake);
            shake = null;
        } catch (Exception ignore) {
        }
    }

    /**
     * The countdown has to be restarted explicitly because the startTime chain stops rescheduling
     * once is_start_time turned false while paused.
     */
    public static void onResume() {
        try {
            isPause = false;
            is_start_time = true;
            smallView.setVisibility(VISIBLE);
            smallView.startTime(); // 需单独对时间进行启动
            smallView.ShakeCallBack();// 将震动回调重新启动
            FloatConfig.single().notifyChange();
        } catch (Exception ignore) {
        }
    }

    /**
     * 销毁悬浮窗
     */
    public static void onDestroy() {
        // is_start_time is cleared first so any pending startTime callback sees false and stops
        // rescheduling before the view is removed from its window.
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
                ishide = true;
            }
            if (smallView != null) { // 如果存在悬浮球则将其移除
                is_start_time = false;
                windowManager.removeView(smallView);
                smallView = null;
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * 生成小悬浮窗
     *
     * @param activity
     * @throws Exception
     */
    public static FloatWindowSmallView showFloatWindow(Activity activity) throws Exception {
        // Only the first call builds and adds the view; if addView throws, smallView is cleared,
        // so a later call builds and adds it again.
        if (smallView == null) {
            try {
                smallView = new FloatWindowSmallView(activity, activity);
                // A listener is always set because the tap path in onTouchEvent runs only when
                // listener is non-null; the real action comes from FloatConfig in isHideWindow.
                smallView.setOnBubbleClickListener(new OnClickListener() {
                    @Override
                    public void click() {

                    }

                });
                // Skips addView when the view already has a parent, since adding an attached view
                // would throw.
                if (smallView.getParent() == null) {
                    windowManager.addView(smallView, smallWindowParams);
                }

            } catch (Exception e) {
                smallView = null;
                Toast.makeText(activity, "悬浮窗打开失败，请在设置或手机管家中打开游戏的悬浮窗权限", Toast.LENGTH_LONG).show();
                Log.e("悬浮窗打开失败: ", e.getMessage());
                e.printStackTrace();
            }
        } else {
            // An existing ball is not rebuilt; FloatConfig is only asked to notify it so its icon
            // state is refreshed.
            FloatConfig.single().notifyChange(smallView);
        }
        return smallView;
    }

    /**
     * 隐藏悬浮球按钮
     *
     * @param isFloatWidgetEnable
     */
    public static void hideFloatButton(Boolean isFloatWidgetEnable) {
        isClick = isFloatWidgetEnable;
    }

    public static void updateFunctions(Context context, List<FloatButtonView.BtnData> btnData) {

    }

    public static void setIsMenuClickState() {

    }


    /**
     * Delegates to FloatConfig.notifyChange; floatInit registers this view with FloatConfig
     * beforehand.
     */
    public void setIsHideRedPoint() {
        FloatConfig.single().notifyChange();
    }


    /**
     * 初始化悬浮窗相关属性
     */
    private void floatInit() {
        // 启动震动回调
        ShakeCallBack();
        // The shake listener is started before the layout exists; its callback only touches
        // smallView, which is assigned after the constructor returns.
        vibrator = (Vibrator) mActivity.getSystemService(Activity.VIBRATOR_SERVICE);
        // The layout is inflated into this view itself; the ids are looked up by name through
        // UIManager.
        LayoutInflater.from(mContext).inflate(UIManager.getLayout(mActivity, "yw_float_window"), this);
        view = findViewById(UIManager.getID(mActivity, "small_window_layout"));
        float_widget = findViewById(UIManager.getID(mActivity, "float_widget"));
        floatTopWidget = findViewById(UIManager.getID(mActivity, "float_top_widget"));
        // The top icon stays hidden until a remote icon loads successfully in configChangeInvoke.
        floatTopWidget.setVisibility(GONE);
        // The cast assumes float_widget sits in a FrameLayout; its width and height from the
        // layout drive the edge math and width restores later.
        linearParams = (FrameLayout.LayoutParams) float_widget.getLayoutParams();
        float_widget_width = linearParams.width;
        float_widget_height = linearParams.height;
        smallWindowParams = new WindowManager.LayoutParams();
        smallWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        smallWindowParams.format = PixelFormat.RGBA_8888; // 背景透明
        // NOT_TOUCH_MODAL lets touches outside the ball reach the activity, and NOT_FOCUSABLE
        // keeps key focus with the activity.
        smallWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // TOP|LEFT gravity makes x and y absolute offsets from the top-left corner, which the edge
        // tests x == 0 and x == screen width rely on.
        smallWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
        smallWindowParams.width = view.getLayoutParams().width; // FIT_PARENT 会遮盖大片区域
        smallWindowParams.height = view.getLayoutParams().height;

        // Status bar height plus 20 px also sets the starting x; for example a 60 px bar and a
        // 1920 px screen place the ball at x 80, y 1440.
        statusBarHeight = ScreenUtils.getStatusBarHeight(mContext) + 20;
        Log.e("状态栏高度>>>", "：" + statusBarHeight);
        smallWindowParams.x = statusBarHeight;
        smallWindowParams.y = (int) (ScreenUtils.getScreenHeight(mContext) * 0.75);
        Log.e("屏幕高度Y总值>>>", "：" + ScreenUtils.getScreenHeight(mContext));

        is_start_time = true;
        // Seeded so stopFloat, which sets y to yInScreen minus yInView, keeps the starting y
        // before any touch has happened.
        yInScreen = smallWindowParams.y;
        startTime();
        animationIcon = float_widget;

        FloatConfig.single().register(this);
        FloatConfig.single().notifyChange();
    }

    /**
     * When FloatConfig reports an icon switch with an icon URL, the image is loaded into the top icon
     * and 500 ms later the visible icon is chosen by load success; a successful load also runs
     * stopFloat 200 ms later so the new icon gets the edge offset. A switch with a null URL
     * changes nothing, and otherwise the local icon is shown, with the red variant when weakPrompt
     * is set.
     */
    @Override
    public void configChangeInvoke() {
        // 图片加载
        FloatConfig.single().check(mActivity, new FloatConfig.ConfigCheckResult() {
            @Override
            public void iconMake(boolean switchIcon, String icon, boolean weakPrompt, @NotNull View.OnClickListener listener) {
                if (switchIcon) {
                    // 加载icon。
                    if (icon != null) {
                        int mDefaultDrawable = UIManager.getDrawable(mContext, "yw_float_top_icon");
                        UIManager.dip2px(mContext, 76.0F);
                        Picture.getInstance().with(mContext).load(icon).defaultRes(mDefaultDrawable).listener(new SyIMG.Config.Listener() {
                            @Override
                            public void loadFinish(boolean isSuccess) {
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        float_widget.setVisibility(isSuccess ? GONE : VISIBLE);
                                        floatTopWidget.setVisibility(isSuccess ? VISIBLE : GONE);
                                        animationIcon = isSuccess ? floatTopWidget : float_widget;
                                        if(isSuccess){
                                            mainHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    stopFloat();
                                                }
                                            },200);
                                        }
                                    }
                                }, 500);
                            }

                        }).fitCenter().into(floatTopWidget);
                    }

                } else {
                    float_widget.setVisibility(VISIBLE);
                    floatTopWidget.setVisibility(GONE);
                    animationIcon = float_widget;
                    float_widget.setImageResource(weakPrompt ?
                            R.drawable.yw_title_floatwindow_red : R.drawable.yw_title_floatwindow);
                }
            }
        });
    }

    /**
     * Always returns true so the view keeps receiving the whole gesture; the status bar height is
     * read again on every event.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean action = true;
        statusBarHeight = ScreenUtils.getStatusBarHeight(mContext);
        switch (event.getAction()) {// 响应触摸时间
            case MotionEvent.ACTION_DOWN: // 记录初始值，事件按下的处理
                // 清除定时隐藏 悬浮球操作
                initFloatSetting();
                // 记录按下时的悬浮球view中的坐标值
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // 相对于悬浮窗而不是系统对活动操作
                if (statusBarHeight < 0) {
                    yDownInScreen = event.getRawY();
                } else {
                    yDownInScreen = event.getRawY() - statusBarHeight;
                }
                isPrompt = true;
                break;
            case MotionEvent.ACTION_UP: // 主要完成悬浮球的自动缩放效果
                // Runs first because hidePromptWindow reads isPrompt: a release inside the drop
                // zone hides the ball.
                hidePromptWindow();
                xInScreen = event.getRawX();
                if (statusBarHeight < 0) {
                    yInScreen = event.getRawY();
                } else {
                    yInScreen = event.getRawY() - statusBarHeight;
                }
                float maxxx = Math.max(xDownInScreen, xInScreen);
                float minxx = Math.min(xDownInScreen, xInScreen);
                float xx = maxxx - minxx;
                float maxyy = Math.max(yDownInScreen, yInScreen);
                float minyy = Math.min(yDownInScreen, yInScreen);
                float yy = maxyy - minyy;
                // A tap needs no drag started and at most 40 px travel on either axis; since a
                // drag starts at 20 px, the 40 px limit only matters when no MOVE crossed that
                // threshold.
                if ((xx <= 40 && xx >= 0 || yy <= 40) && (!isMobileFloat)) {
                    if (listener != null && is_float_mobile) {
                        listener.click();  // 点击回调
                        if (isClick) {
                            isClick = false;
                            // Within 30 px of the right screen edge the action waits 200 ms
                            // instead of running at once.
                            if (xDownInScreen > ScreenUtils.getScreenWidth(mContext) - 30) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isHideWindow();
                                    }
                                }, 200);
                            } else {
                                isHideWindow();
                            }
                        }
                        if (!FloatButtonView.getIsFloatWidgetEnable()) {
                            is_start_time = true; // 每次点击桌面后进行重新启动定时,同时当设置为不隐藏时不自动启动倒计时
                        }
                    }
                } else {
                    is_start_time = true; // 每次点击桌面后进行重新启动定时
                    // After a drag, a release within 250 px of either edge sets time to 1300, so
                    // the ball tucks after about 1000 ms instead of 2000.
                    if (smallWindowParams.x < 250 || smallWindowParams.x > ScreenUtils.getScreenWidth(mContext) - 250) { // 当右侧位置时重新设置定时收缩
                        time = 1300;
                    }
                    if (isScroll) {
                        view.setScrollX(0);
                        // Setting 2000 makes the next startTime tuck at once, since the content
                        // was already past the edge.
                        time = 2000;
                    }
                    startTime();
                }
                // Cleared on every release so the next gesture starts in the 20 px dead zone
                // again.
                isMobileFloat = false;
                break;
            case MotionEvent.ACTION_MOVE: // 触摸并移动时的处理
                initFloatSetting();
                xInScreen = event.getRawX();
                // 当从应用回到桌面时状态栏消失 但状态栏高度仍保留 故需进行相应处理
                // 相对于悬浮窗而不是系统对活动操作
                if (statusBarHeight < 0) {
                    yInScreen = event.getRawY();
                } else {
                    yInScreen = event.getRawY() - statusBarHeight;
                }

                // 具体的取绝对值增大这个距离差，在增大20后才进行系统处理
                float maxx = Math.max(xDownInScreen, xInScreen);
                float minx = Math.min(xDownInScreen, xInScreen);
                float x = maxx - minx;
                float maxy = Math.max(yDownInScreen, yInScreen);
                float miny = Math.min(yDownInScreen, yInScreen);
                float y = maxy - miny;
                // Dead zone: down at x 300, a move to 315 does nothing, while 321 starts the drag
                // and moves the window.
                if (!isMobileFloat) {
                    if (x >= 20 || y >= 20) {
                        isMobileFloat = true;
                        updateViewPosition();
                    }
                } else {
                    updateViewPosition();
                    // Called on every move, but showPromptWindow only builds the drop zone when
                    // none exists.
                    showPromptWindow();

                    if (hidePrompt != null && hidePrompt.isShown()) {
                        float left = hidePrompt.getViewX();
                        float top = hidePrompt.getViewY();
                        int width = hidePrompt.getViewWidth();
                        int height = hidePrompt.getViewHeight();
                        // Hit test: x must lie within the zone widened by half a ball width on
                        // each side, for example left 400, width 200, ball 120 gives 340 to 660; y
                        // must be below the zone top minus its height and half a ball width.
                        if (xInScreen > left - float_widget_width / 2 && xInScreen < left + width + float_widget_width / 2 && yInScreen > top - height - float_widget_width / 2) {
                            hidePrompt.updateView(true);
                            if (isPrompt) {
                                vibrator.vibrate(60);
                                isPrompt = false;
                            }
                        } else {
                            hidePrompt.updateView(false);
                            if (!isPrompt) {
                                vibrator.vibrate(60);
                                isPrompt = true;
                            }
                        }
                    }

                }
                break;
            default:
                break;
        }
        return action;
    }

    /**
     * 更新悬浮窗位置
     */
    @SuppressLint("NewApi")
    private void updateViewPosition() {
        // Only moves while is_float_mobile is true; it is false during the tuck and its animation,
        // so drags are ignored until startAnimation sets it again.
        if (is_float_mobile) {
            // Clears any edge translation left by stopFloat so the icon sits centred while
            // dragged.
            floatWidgetTranslation(0);
            smallWindowParams.x = (int) (xInScreen - xInView);
            smallWindowParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, smallWindowParams);
            try {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The left branch reduces to scrollX = -x, for example x -40 gives scrollX 40; the
            // right reduces to screen width minus ball width minus x, for example 1080 - 120 -
            // 1000 = -40, shifting the content the other way.
            if (smallWindowParams.x <= 0) {
                isScroll = true;
                int scroll = -(float_widget_width - (float_widget_width - (smallWindowParams.x)));
                view.setScrollX(scroll);
            } else if (smallWindowParams.x >= ScreenUtils.getScreenWidth(mContext) - float_widget_width) {
                isScroll = true;
                int scroll = float_widget_width - (float_widget_width - (ScreenUtils.getScreenWidth(mContext) - float_widget_width - (smallWindowParams.x)));
                view.setScrollX(scroll);
            } else {
                isScroll = false;
                view.setScrollX(0);
            }
        }
    }

    /**
     * 悬浮窗贴边效果 及左侧最大水平悬停为为半张隐藏图片所占宽度
     */
    private void stopFloat() {
        // Moves the window 30 px per call toward the nearer half and calls itself every 10 ms
        // until an edge is reached; for example x 95 goes 65, 35, 5, then -25 clamped to 0, where
        // animStart ends the loop.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        if (animationIcon == null) {
            animationIcon = float_widget;
        }
        // y is taken from the last touch each step, so the ball only slides horizontally.
        smallWindowParams.y = (int) (yInScreen - yInView);
        if (smallWindowParams.x <= screenWidth / 2) { // 当悬浮球位于屏幕左侧时
            smallWindowParams.x = smallWindowParams.x - 30; //悬浮球缓慢的向左移动
            floatViewIsLeft = true;
            if (smallWindowParams.x < 1) { // 当图片移动到最左侧时
                smallWindowParams.x = 0;
                animStart = true;
                startAnimation();
                int width = animationIcon.getWidth();
                int value = width / 6;
                // width / 6 is 0 when the icon is under 6 px wide or not laid out yet, so a fixed
                // 20 dp shift is used instead.
                if (value == 0) {
                    floatWidgetTranslation(-20);
                } else {
                    floatWidgetTranslation((-value));
                }
            }
            try {
                windowManager.updateViewLayout(this, smallWindowParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (smallWindowParams.x > screenWidth / 2) { //当悬浮球位于屏幕右侧时
            smallWindowParams.x = smallWindowParams.x + 30;  // 缓慢向右移动
            floatViewIsLeft = false;
            if (smallWindowParams.x > screenWidth - 1) { //当悬浮球移到最右侧时
                smallWindowParams.x = screenWidth;
                animStart = true;
                startAnimation();
                int width = animationIcon.getWidth();
                int value = width / 6;
                if (value == 0) {
                    floatWidgetTranslation(20);
                } else {
                    floatWidgetTranslation(  value);
                }
            }
            try {
                windowManager.updateViewLayout(this, smallWindowParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each repeat also calls closePopupWindow, which sets is_start_time again and calls
        // startTime.
        if (!animStart) {
            // 在悬浮球移动至边缘过程中，当该值为flase时，该方法持续性调用，知道悬浮球移动至边缘才走else
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopFloat();
                    closePopupWindow();
                }
            }, 10);
        }
    }

    /**
     * 使用小图标初始化
     */
    @SuppressLint("NewApi")
    public void initFloatSetting() {
        // Pending startTime callbacks see is_start_time false and stop rescheduling; time restarts
        // from 0 for the next countdown.
        is_start_time = false;
        time = 0;
        linearParams.width = float_widget_width;
        float_widget.setLayoutParams(linearParams);
    }

    /**
     * 设置悬浮球Drawable
     *
     * @param drawable
     */
    public void setFloatWidget(Drawable drawable) {
        float_widget.setImageDrawable(drawable);
    }

    /**
     * 使悬浮球贴边效果存在于界面后 过2秒自动缩放隐藏
     */
    public void startTime() {
        // time grows by 500 per call, so from 0 the tuck comes after four 500 ms waits; from 1300
        // it goes 1800, 2300 and tucks after two. A false is_start_time ends the chain, and once
        // tucked, is_float_mobile is false so further calls do nothing.
        if (time >= 2000) { // 当自动缩放时间到时
            if (is_start_time && is_float_mobile) { //全局变量定时传真开启的情况下
                // Cleared before stopFloat so drags are ignored while the ball slides to the edge.
                is_float_mobile = false;
                stopFloat();
                closePopupWindow();
                if (getInstance() != null) {
                    getInstance().setIsHideRedPoint();
                }
            }
        } else { // 没到隐藏时间则不断开启线程进行判断以保证其他悬浮操作对该对象的影响
            if (is_start_time) {
                time += 500;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startTime();
                    }
                }, 500);
            }
        }
    }

    /**
     * 悬浮球自动贴边及恢复时的动画效果开始，即关闭对悬浮球移动的控制，时间结束后恢复
     */
    @SuppressLint("NewApi")
    public void startAnimation() {
        // Runs only after stopFloat reached an edge; x equal to the screen width slides the
        // content right by one ball width over 300 ms, x 0 slides it left, and any other x skips
        // the animation.
        if (animStart) {
            TranslateAnimation animation;
            View v = view;
            if (smallWindowParams.x == ScreenUtils.getScreenWidth(mContext)) {
                animation = new TranslateAnimation(v.getX(), v.getX() + float_widget_width, v.getY(), v.getY());
            } else if (smallWindowParams.x == 0) {
                animation = new TranslateAnimation(v.getX(), v.getX() - float_widget_width, v.getY(), v.getY());
            } else {
                animation = null;
            }
            if (animation != null) {
                animation.setDuration(300);
                v.startAnimation(animation);
            }

            // After 300 ms plus 500 ms, dragging is allowed again and animStart is cleared for the
            // next tuck.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.getResources();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            is_float_mobile = true;
                            animStart = false;
                        }
                    }, 500);
                }
            }, 300);
        }
    }

    /**
     * 隐藏 复原 悬浮球窗口
     */
    @SuppressLint("NewApi")
    public void isHideWindow() {
        // The FloatConfig callback picks the visible icon and then runs the click listener it
        // supplies, passing a null view, so that listener must not use its argument.
        FloatConfig.single().notifyChange();
        FloatConfig.single().check(mActivity, new FloatConfig.ConfigCheckResult() {
            @Override
            public void iconMake(boolean changeIcon, String imageUrl, boolean weakRemind, @NotNull View.OnClickListener listener) {
                float_widget.setVisibility(changeIcon ? GONE : VISIBLE);
                floatTopWidget.setVisibility(changeIcon ? VISIBLE : GONE);
                animationIcon = changeIcon ? floatTopWidget : float_widget;
                listener.onClick(null); // 执行点击回调
            }
        });
        // 1s过滤防止连续点击
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClick = true;
            }
        }, 1000);
    }

    /**
     * Called after each stopFloat step and after an automatic tuck; it re-enables the timer and
     * starts a new startTime call.
     */
    private void closePopupWindow() {
        try {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            is_start_time = true;
            ishide = true;
            startTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示部分内容布局
     */
    @SuppressLint("NewApi")
    public void showPromptWindow() {
        // A non-null hideWindow marks the drop zone as already shown, so the repeated MOVE calls
        // build it only once per drag.
        if (hideWindow == null) {
            //PopupWindow浮动下拉框布局
            hidePrompt = new FloatWindowHidePrompt(mContext);
            hideWindow = new PopupWindow(hidePrompt, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 0x000000 has zero alpha, so the background is fully transparent.
            ColorDrawable cd = new ColorDrawable(0x000000);
            hideWindow.setBackgroundDrawable(cd);//设置后返回键和外部点击才起作用
            hideWindow.update();
            hideWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            hideWindow.setTouchable(true);
            // Anchored to the first child of the activity's content view and shown at bottom
            // centre.
            View myView = ((ViewGroup) mActivity.findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0);
            hideWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 隐藏部分内容布局
     */
    public void hidePromptWindow() {
        // hideWindow is nulled so the next drag builds a fresh drop zone; a release inside the
        // zone hides the ball and shows the FloatWindowHideGif dialog.
        try {
            if (hideWindow != null && hideWindow.isShowing()) {
                hideWindow.dismiss();
                hideWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isPrompt) {
            hideFloatWindow(true);
            FloatWindowHideGif gifMsg = new FloatWindowHideGif(mActivity);
            gifMsg.showDialog();
        }
    }

    /**
     * 设置悬浮球点击回调
     */
    public void setOnBubbleClickListener(OnClickListener onBubbleClickListener) {
        this.listener = onBubbleClickListener;
    }

    /**
     * 点击的回调接口
     * <p>
     * （无法setOnClickListener会导致在整个区域滑动无法移动）
     */
    public interface OnClickListener {
        /**
         * Called from the ACTION_UP tap path only when no drag started and is_float_mobile is
         * true.
         */
        void click();
    }

    /**
     * 震动调用 通过注册灵敏度变化控制悬浮球的隐藏与显示
     */
    @SuppressLint("NewApi")
    public void ShakeCallBack() {
        // Each call builds a new ShakeListener and registers it for the accelerometer at game
        // rate; onResume calls this again after onPause unregistered and cleared shake.
        shake = ShakeListener.newInstance(mContext);
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 加速度传感器
        mSensorManager.registerListener(shake, // Listener
                mSensor, // 传感器的类型
                SensorManager.SENSOR_DELAY_GAME);
        shake.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                // Shakes are ignored once onPause or onDestroy cleared shake or smallView, and
                // while FloatWindowHideGif.isStart is set.
                if (smallView != null && shake != null && !FloatWindowHideGif.isStart) {
                    if (smallView.getVisibility() == VISIBLE) {
                        // Hiding stops the countdown; showing restores the icon width and restarts
                        // it, shortened to about 1000 ms within 250 px of an edge.
                        smallView.setVisibility(GONE);
                        onClosePopupWindow();
                        is_start_time = false;
                    } else {
                        smallView.setVisibility(VISIBLE);
                        initFloatSetting();
                        is_start_time = true;
                        if (smallWindowParams.x < 250 || smallWindowParams.x > ScreenUtils.getScreenWidth(mContext) - 250) {
                            // 当右侧位置时重新设置定时收缩
                            time = 1300;
                        }
                        startTime();
                    }
                    //开启震动
                    vibrator.vibrate(100);
                }
            }
        });
    }

    /**
     * 隐藏悬浮窗
     *
     * @param isHide
     */
    public void hideFloatWindow(boolean isHide) {
        // Hiding clears the timer flag 200 ms later; showing restarts the countdown with the same
        // near-edge shortening used after a drag and a shake.
        if (isHide) {
            smallView.setVisibility(GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    is_start_time = false;
                }
            }, 200);
        } else {
            smallView.setVisibility(VISIBLE);
            is_start_time = true;
            if (smallWindowParams.x < 250 || smallWindowParams.x > ScreenUtils.getScreenWidth(mContext) - 250) {
                // 当右侧位置时重新设置定时收缩
                time = 1300;
            }
            startTime();
        }
    }


    /**
     * Shifts the visible icon horizontally by a dp amount; 0 puts it back in place.
     */
    private void floatWidgetTranslation(float dp) {
        floatWidgetTranslation(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    private void floatWidgetTranslation(int int_size_type, float dp) {
        if (animationIcon == null) {
            animationIcon = float_widget;
        }
        // The dp amount is converted with the display density; for example -20 dp at density 3
        // gives -60 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        animationIcon.setTranslationX(px);
    }
}
