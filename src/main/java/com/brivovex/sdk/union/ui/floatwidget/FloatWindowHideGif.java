/*
 * After the float ball was dropped on the drop zone: a dialog with the animated hint
 * (yw_float_hide_gif_01..03) that a shake brings the ball back. A tap closes it; isStart is true
 * while it is shown, and shakes are ignored meanwhile.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.brivovex.sdk.union.ui.res.UIManager;

public class FloatWindowHideGif {
    public static boolean isStart = false;
    private final Activity activity;

    public FloatWindowHideGif(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        AnimationDrawable gif = new AnimationDrawable();
        for (int i = 1; i <= 3; i++) {
            gif.addFrame(activity.getResources().getDrawable(UIManager.getDrawable(activity, "yw_float_hide_gif_0" + i)), 400);
        }
        ImageView image = new ImageView(activity);
        image.setImageDrawable(gif);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                isStart = false;
            }
        });
        isStart = true;
        dialog.show();
        gif.start();
    }
}
