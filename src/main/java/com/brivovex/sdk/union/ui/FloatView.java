/*
 * Provides a draggable floating ball that subclasses finish by supplying its size, the screen
 * bounds and view setup. Every touch goes through onTouchEvent into three handlers. moveListener
 * reports a new position once the finger has moved more than half the ball size from the down
 * point. clickListener fires the stored listener for short presses that did not move. autoToSide
 * schedules a snap to the nearest edge 1.5 s after the last finger lifts. Positions are relative
 * to the screen center and are reported through updateParams, which is public and can be
 * overridden to move the view. stopAction cancels a snap animation that is running.
 */
package com.brivovex.sdk.union.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brivovex.sdk.union.common.Log;

public abstract class FloatView extends FrameLayout{
    private static final String TAG = "浮球";
    private AnimatorSet animatorSet;

    public FloatView(@NonNull Context context) {
        super(context);
        // initView runs inside the superclass constructor chain, before any subclass field
        // initializers, so it must not depend on subclass fields.
        initView(context);
    }

    public FloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A position of (0,0) is treated as unset and is seeded with the current touch; a ball
        // placed exactly at that point is re-seeded the same way.
        if (0 == moveX && 0 == moveY){
            updateParams(getX(event), getY(event));
        }
        // Stores the down point used both as the drag threshold origin and for cancelling a click.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_POINTER_DOWN){
            downX = getX(event);
            downY = getY(event);
        }
        moveListener(event);
        clickListener(event);
        autoToSide(event);
        return super.onTouchEvent(event);
    }

    /**
     * Center-relative x shifted left by half the ball; e.g. width 1080, size 100, rawX 540 gives
     * 540 - 540 - 50 = -50.
     */
    private float getX(MotionEvent event) {
        Rect rect = screenRect();
        return event.getRawX() - (float) rect.width() / 2 - floatSize() / 2;
    }

    /**
     * Center-relative y clamped so the ball stays below the top edge; e.g. height 1920, size 100:
     * mid 960, min -860, and rawY 50 gives -910, which is raised to -860.
     */
    private float getY(MotionEvent event) {
        Rect rect = screenRect();
        float mid = (float) rect.height() / 2;
        float y = event.getRawY() - mid;
        float min = floatSize() - mid;// keep the ball below the top edge
        if (y < min){
            y = min;
        }
        return y;
    }

    /**
     * Zero on both axes means no down point yet; nothing in this class resets them to zero.
     */
    private float downY = 0;
    private float downX = 0;
    private void moveListener(MotionEvent event) {
        float x = getX(event);
        float y = getY(event);
        // With no down point every event moves the ball; otherwise it moves only after drifting
        // more than half the ball size on either axis, e.g. more than 50 px for size 100.
        if (0 == downX && 0 == downY){
        } else {
            float floatSize = floatSize();
            // The distance is measured from the down point, not the previous event, so once past
            // the threshold every later event of the gesture moves the ball.
            if (Math.abs(x - downX) > floatSize / 2){
            } else if (Math.abs(y - downY) > floatSize / 2){
            } else {//避免点击事件无法响应
                return;
            }
        }
        updateParams(getX(event), getY(event));
    }

    /**
     * Zero means no press is pending or the press turned into a drag.
     */
    private long downTime = 0L;
    private void clickListener(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN :
            case MotionEvent.ACTION_POINTER_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_POINTER_UP:
                final long t = System.currentTimeMillis();
                // A release counts as a click only within 600 ms; a press cancelled by a move has
                // downTime 0, so t - 0 is far above 600.
                if (t - downTime < 600){
                    clickListener.onClick(FloatView.this);
                }
                downTime = 0L;
                break;
            case MotionEvent.ACTION_MOVE :
                float x = getX(event);
                float y = getY(event);
                float floatSize = floatSize();
                // Uses the same half-size threshold as moveListener, so any press that starts a
                // drag can no longer click.
                if (Math.abs(x - downX) > floatSize / 2){
                    downTime = 0L;
                } else if (Math.abs(y - downY) > floatSize / 2){
                    downTime = 0L;
                }
                break;
        }
    }
    /**
     * The no-op default keeps clickListener non-null; setOnClickListener must not be given null,
     * because onClick is called on it without a check.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }

    protected abstract float floatSize();
    protected abstract void initView(Context context);
    protected abstract Rect screenRect();

    /**
     * Built on the constructing thread's Looper, so the snap runnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable autoMoveToSide = null;
    public void updateParams(float x, float y){
        moveX = x;
        moveY = y;
    }
    /**
     * Written by touch handling and the snap animators, and read when the delayed snap runnable
     * starts.
     */
    private volatile float moveX = 0;
    private volatile float moveY = 0;

    /**
     * Recomputed from geometry on every snap, so a value set here only lasts until the next snap
     * runs.
     */
    private boolean isLandscapeOrientation = true;
    public void setLandscapeOrientation(boolean landscape){
        isLandscapeOrientation = landscape;
    }


    private void autoToSide(MotionEvent event) {
        if (autoMoveToSide == null){
            // Created once and reused, so removeCallbacks can find it; it reads moveX and moveY
            // when it runs, not when it is posted.
            autoMoveToSide = new Runnable() {
                @Override
                public void run() {
                    final float x = moveX;
                    final float y = moveY;
                    animatorSet = new AnimatorSet();
                    // The single-pass loop lets the vertical branch break out and skip the
                    // horizontal setup.
                    do {
                        // Compares the distance to the bottom edge with the distance to the
                        // nearest side; e.g. 1080x1920 at x=400, y=0 gives wx 140 and hy 960, so
                        // the ball snaps sideways to x=540, while x=0, y=900 gives wx 540 and hy
                        // 60, so it snaps down to y=960.
                        float hy = Math.abs(screenRect().height() / 2 - y);
                        float wx = Math.abs(screenRect().width() / 2 - Math.abs(x));
                        isLandscapeOrientation = wx < hy;
                        if (!isLandscapeOrientation) {
                            //竖屏
                            int sy = 1;//先下
                            float ty = ((float) screenRect().height() / 2) * sy;
                            ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(y, ty);
                            valueAnimatorY.setDuration(800);
                            valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (getParent() != null){
                                        float duration = (float) animation.getAnimatedValue();
                                        updateParams(x, duration);
                                    }
                                }
                            });
                            // After reaching the edge, the view slides a further half ball outward
                            // through translation, leaving half of it past the edge; this animator
                            // keeps the default duration.
                            ValueAnimator translation = ValueAnimator.ofFloat(0, sy * floatSize() / 2);
                            translation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    if (getParent() != null) {
                                        float value = (float) animation.getAnimatedValue();
                                        setTranslationY(value);
                                    }
                                }
                            });
                            animatorSet.play(valueAnimatorY).before(translation);
                            break;
                        }
                        // The sign of x picks the side, and x = 0 goes left.
                        int sx = x > 0 ? 1 : -1;
                        float tx = ((float) screenRect().width() / 2) * sx;
                        ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(x, tx);
                        valueAnimatorX.setDuration(800);
                        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (getParent() != null) {
                                    float duration = (float) animation.getAnimatedValue();
                                    updateParams(duration, y);
                                }
                            }
                        });
                        ValueAnimator translation = ValueAnimator.ofFloat(0, sx * floatSize() / 2);
                        translation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (getParent() != null) {
                                    float value = (float) animation.getAnimatedValue();
                                    setTranslationX(value);
                                }
                            }
                        });
                        animatorSet.play(valueAnimatorX).before(translation);
                    }while (false);
                    // Starts only while attached; the update listeners also check getParent so a
                    // detached view stops receiving position updates.
                    try {
                        if (getParent() != null){
                            animatorSet.start();
                        } else {
                            Log.d(TAG, "未显示，不启动动画");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            };
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Any new touch drops a pending or running snap and clears the half-hidden translation so the
                // whole ball is visible again during the drag.
                handler.removeCallbacks(autoMoveToSide);
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
                if (getTranslationX() != 0f) {
                    setTranslationX(0f);
                }
                if (getTranslationY() != 0f) {
                    setTranslationY(0f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // ACTION_POINTER_UP always has at least two pointers, so in practice only the
                // final ACTION_UP schedules the snap.
                if (event.getPointerCount() <= 1) {
                    handler.postDelayed(autoMoveToSide, 1500L);
                }
                break;
        }
    }

    /**
     * Only cancels an animation already running; a snap still waiting out its 1.5 s delay stays
     * queued in the handler.
     */
    public void stopAction(){
        if(animatorSet != null){
            if (animatorSet.isRunning()){
                animatorSet.cancel();
            }
        }
    }


}
