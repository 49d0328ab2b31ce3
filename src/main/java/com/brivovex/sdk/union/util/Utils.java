/*
 * Helpers of the union SDK: the channel id from meta-data, tips, the app's name, saving a page's
 * image to the gallery, and the nested View (sizes) and Str (text) helpers.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;

import com.norteria.sdkpubliclib.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.Collection;

import okhttp3.Call;

public class Utils {

    /**
     * The channel id set as the YW_CHANNEL meta-data, or "" when it is not set.
     */
    public static String getChannelId(Context context) {
        return getChannelId(context, "");
    }

    /**
     * The channel id set as the YW_CHANNEL meta-data, or defaultChannel when it is not set.
     */
    public static String getChannelId(Context context, String defaultChannel) {
        String channel = Util.getMetaData(context, "YW_CHANNEL");
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }

    public static void showTips(Context context, String msg) {
        com.brivovex.sdk.union.common.Utils.show(context, msg);
    }

    /**
     * The app's label.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
    }

    /**
     * Downloads the image at url and inserts it into the device's gallery, telling the user the
     * outcome.
     */
    public static void downloadForPhoto(final Activity activity, String url) {
        OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                showTips(activity, "图片保存失败");
            }

            @Override
            public void onResponse(Bitmap bitmap, int id) {
                String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), null);
                showTips(activity, uri != null ? "图片已保存到相册" : "图片保存失败");
            }
        });
    }

    public static class View {

        public static float dp2px(Context context, float dp) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        /**
         * The dimen resource called name, in pixels.
         */
        public static float dimension(Context context, String name) {
            int id = context.getResources().getIdentifier(name, "dimen", context.getPackageName());
            return context.getResources().getDimension(id);
        }
    }

    public static class Str {

        /**
         * The items joined with commas; "" for an empty or null collection.
         */
        public static String formatList(Collection<String> list) {
            if (list == null) {
                return "";
            }
            return TextUtils.join(",", list);
        }
    }
}
