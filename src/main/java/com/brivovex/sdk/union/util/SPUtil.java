/*
 * Stores small UI state in one private SharedPreferences file: the last bubble event, kept as a
 * JSON string converted with GsonUtil, and a boolean for whether the action float is shown. Each
 * setter writes through apply(), which updates the in-memory values at once and saves to disk in
 * the background, so a read right after a save already sees the new value.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtil {

    public static final String last_bubble_event = "last_bubble_event";
    public static final String isActionFloatShow = "is_action_float_show";

    public static SharedPreferences getDefault(Context context) {
        return context.getSharedPreferences("default_SharedPreference", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing was saved under last_bubble_event; otherwise rebuilds the event
     * from its stored JSON.
     */
    public static BubbleEvent selectBubbleEvent(Context context) {
        SharedPreferences spf = getDefault(context);
        String bubbleEventStr = spf.getString(last_bubble_event, "");
        if (bubbleEventStr.isEmpty()) {
            return null;
        } else {
            return GsonUtil.gson().fromJson(bubbleEventStr, BubbleEvent.class);
        }
    }

    public static void saveBubbleEvent(Context context, BubbleEvent event) {
        SharedPreferences spf = getDefault(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(last_bubble_event, GsonUtil.toJson(event));
        editor.apply();
    }

    public static void setActionFloatState(Context context, boolean isShow) {
        SharedPreferences spf = getDefault(context);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(isActionFloatShow, isShow);
        editor.apply();
    }

    /**
     * Returns false until setActionFloatState has been called.
     */
    public static boolean getAciontFloatState(Context context) {
        SharedPreferences spf = getDefault(context);
        return spf.getBoolean(isActionFloatShow, false);
    }

    /**
     * Record saved as JSON under last_bubble_event; the no-arg constructor lets Gson create
     * instances, and isClick starts false unless set.
     */
    public static class BubbleEvent {

        private String url;
        private long time;
        private boolean isClick = false;

        public BubbleEvent() {
        }

        public BubbleEvent(String url, long time) {
            this.url = url;
            this.time = time;
        }

        public BubbleEvent(String url, long time, boolean isClick) {
            this.url = url;
            this.time = time;
            this.isClick = isClick;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public boolean isClick() {
            return isClick;
        }

        public void setClick(boolean click) {
            isClick = click;
        }
    }
}
