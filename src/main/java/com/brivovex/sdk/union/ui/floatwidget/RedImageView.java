/*
 * The image view of the float ball and of the float menu's buttons (layouts yw_float_window and
 * yw_float_window_child_btn); their red-point state comes from the drawables they are given.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RedImageView extends ImageView {

    public RedImageView(Context context) {
        super(context);
    }

    public RedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
