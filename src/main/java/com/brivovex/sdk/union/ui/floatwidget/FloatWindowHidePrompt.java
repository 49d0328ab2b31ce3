/*
 * The drop zone shown at the bottom of the screen while the float ball is dragged: its image
 * turns highlighted (yw_float_hide_prompt_02) while the ball is over it, plain
 * (yw_float_hide_prompt_01) otherwise. Position and size are on-screen pixels for the hit test.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.widget.ImageView;

import com.brivovex.sdk.union.ui.res.UIManager;

public class FloatWindowHidePrompt extends ImageView {

    public FloatWindowHidePrompt(Context context) {
        super(context);
        updateView(false);
    }

    public void updateView(boolean inside) {
        setImageResource(UIManager.getDrawable(getContext(), inside ? "yw_float_hide_prompt_02" : "yw_float_hide_prompt_01"));
    }

    public int getViewX() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[0];
    }

    public int getViewY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }
}
