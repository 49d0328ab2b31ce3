/*
 * Fetches an age-rating setting for an app key and, when the server turns it on, pins a tappable
 * age badge over the activity's decor view. getSuitAge posts the key, unwraps the nested JSON
 * reply and calls showSuitAge, which builds the badge; tapping it opens a dialog with the server's
 * tips text. The singleton keeps only the latest badge, which closeSuitAge hides and
 * showSuitAgeAgain shows again.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.brivovex.sdk.union.ui.floatwidget.ScreenUtils;
import com.brivovex.sdk.union.ui.res.UIManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SuitAgeUtil {
    /**
     * Created eagerly; the imageView field is shared by all callers, so a second badge replaces
     * the reference to the first.
     */
    private static SuitAgeUtil instance = new SuitAgeUtil();
    private ImageView imageView;
    private String TAG = "SuitAgeUtil";

    private SuitAgeUtil() {
    }

    public static SuitAgeUtil getInstance() {
        return instance;
    }

    /**
     * Values below 8 add nothing; 8, 12 and 16 each pick a badge image, while any other value of 8
     * or more still adds a badge with no image set.
     */
    private void showSuitAge(final Activity activity, int suit_age, final String tipsContent) {
        if (suit_age >= 8) {
            Log.i(this.TAG, "showSuitAge: " + suit_age);
            if (suit_age >= 8) {
                this.imageView = new ImageView(activity);
                if (suit_age == 8) {
                    this.imageView.setImageResource(UIManager.getDrawable(activity, "yw_age_eight"));
                }
                if (suit_age == 12) {
                    this.imageView.setImageResource(UIManager.getDrawable(activity, "yw_age_twelve"));
                }
                if (suit_age == 16) {
                    this.imageView.setImageResource(UIManager.getDrawable(activity, "yw_age_sixteen"));
                }
                // Position example: on a 1080x1920 screen, if dip2px gives 216 and 264, the badge
                // lands at x = 1080 - 216 - 30 = 834 and y = 1920 - 264 - 40 = 1616.
                int screenWidth = ScreenUtils.getScreenWidth(activity);
                int screenHeight = ScreenUtils.getScreenHeight(activity);
                int showWidth = UIManager.dip2px(activity, 72.0f);
                int showHeight = UIManager.dip2px(activity, 88.0f);
                LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(showWidth, showHeight);
                image_params.rightMargin = UIManager.dip2px(activity, 25.0f);
                this.imageView.setLayoutParams(image_params);
                // Place the badge near the bottom-right corner of the screen
                this.imageView.setX((float) ((screenWidth - showWidth) - 30));
                this.imageView.setY((float) ((screenHeight - showHeight) - 40));
                this.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("适龄提示").setCancelable(false).setMessage(tipsContent).setNegativeButton("我已阅读", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                builder.show().dismiss();
                            }
                        }).create();
                        // Because the builder is not cancelable, back presses and outside taps
                        // leave the dialog open and only its button closes it.
                        builder.show();
                    }
                });
                ((FrameLayout) activity.getWindow().getDecorView()).addView(this.imageView);
            }
        }
    }

    public void closeSuitAge(Activity activity) {
        ImageView imageView = this.imageView;
        // isShown also needs every ancestor visible and the view attached, so a badge in a hidden
        // window is left alone.
        if (imageView != null && imageView.isShown()) {
            this.imageView.setVisibility(View.GONE);
        }
    }

    public void showSuitAgeAgain(Activity activity) {
        ImageView imageView = this.imageView;
        if (imageView != null && !imageView.isShown()) {
            this.imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty or null key sends no request. Network errors are ignored; the badge appears only
     * when ret is 1, content is a non-empty JSON string and its status is 1, with suit_age and the
     * tips text read from that inner object.
     */
    public void getSuitAge(final Activity activity, String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            OkHttpUtils.post().url(COMMON_URL.SUIT_AGE).addParams("appkey", appKey).build().execute(new StringCallback() {
                public void onError(Call call, Exception e, int id) {
                }

                public void onResponse(String response, int id) {
                    Log.i("SuitAge", "onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.optInt("ret") == 1) {
                            String content = jsonObject.optString("content");
                            if (!TextUtils.isEmpty(content)) {
                                JSONObject jsonObject2 = new JSONObject(content);
                                if (jsonObject2.optInt("status") == 1) {
                                    SuitAgeUtil.this.showSuitAge(activity, jsonObject2.optInt("suit_age"), jsonObject2.optString("content"));
                                }
                            } else {
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
