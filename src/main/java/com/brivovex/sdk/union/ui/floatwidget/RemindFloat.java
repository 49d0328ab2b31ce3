/*
 * Fetches the floating widget's reminder state from the server for this app key, keeps it in one
 * private SharedPreferences file, and answers later questions from that stored data. check writes
 * the force-remind flag, the icon URL, the highlighted article id, type and menu id, and the list
 * of message article ids. It then calls FloatConfig.single().notifyChange() so that observers can
 * read the new state. isForceRemind and isWeakRemind compare those ids with a per-user set of read
 * article ids, which notifyRemindReadArticleId adds to. setClick and isClick keep a clicked flag
 * per user and per article, and every per-user key starts with the uid from UserManager, or "0"
 * when it cannot be read.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.torritor.android.util.picture.loader.Picture;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.utils.Util;
import com.brivovex.sdk.union.account.UserManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindFloat {

    public static final String TAG = "sy-remind";
    public static final String SP_KEY = "sy-RemindFloat";
    public static final String SP_REMIND_FLOAT_URL_KEY = "sp_remind_float_key_url";
    public static final String SP_REMIND_FLOAT_IS_REMIND_KEY = "sp_remind_float_key_is_remind";

    public static final String SP_REMIND_FLOAT_ARTICLE_ID_LIST = "sp_remind_float_article_id_list";
    public static final String SP_REMIND_FLOAT_REMIND_ARTICLE_ID = "sp_remind_float_remind_article_id";
    public static final String SP_REMIND_FLOAT_REMIND_TYPE = "sp_remind_float_remind_type";
    public static final String SP_REMIND_FLOAT_REMIND_MENU_ID = "sp_remind_float_remind_menu_id";
    /**
     * 检测强提醒
     */
    public static void check(Context context) {
        // The request is asynchronous, so preferences only change later inside onResponse, not by
        // the time check returns. On a network error the stack trace is printed and the stored
        // values stay as they were.
        String yw_appkey = Util.getYW_APPKEY(context);
        String url = COMMON_URL.getHostName() + "game/sdk-float/remind";

        OkHttpUtils
                .get()
                .url(url)
                .addParams("appkey", yw_appkey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            int ret = obj.getInt("ret");
                            // Only ret 1 counts as success. Any other value logs the server's msg
                            // and stores nothing.
                            if (1 == ret) {
                                JSONObject content = obj.getJSONObject("content");
                                int remind = content.getInt("remind");
                                String remind_icon = content.getString("remind_icon");

                                Log.d(TAG, "强提醒状态：" + remind);
                                Log.d(TAG, "强提醒icon：" + remind_icon);

                                // The remind flag is only kept true when an icon URL came back. An
                                // empty icon clears both the flag and the URL, so remind 1 with
                                // icon "" saves false and null, and isForceRemind stays false.
                                if (!TextUtils.isEmpty(remind_icon)){
                                    saveUrl(context, 1 == remind, remind_icon);
                                }else {
                                    saveUrl(context, false, null);
                                }

                                SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
                                /*强提醒文章ID*/
                                /*强提醒文章类型*/
                                /*强提醒菜单ID*/
                                try {
                                    // These three fields sit in their own try, so a missing one
                                    // skips all three writes, because apply runs only after every
                                    // getInt succeeds. The article list and notifyChange below
                                    // still run.
                                    SharedPreferences.Editor edit = sp.edit();
                                    int remind_article_id = content.getInt("remind_article_id");
                                    int remind_type = content.getInt("remind_type");
                                    int remind_menu_id = content.getInt("remind_menu_id");
                                    edit.putInt(SP_REMIND_FLOAT_REMIND_ARTICLE_ID, remind_article_id)
                                            .putInt(SP_REMIND_FLOAT_REMIND_TYPE, remind_type)
                                            .putInt(SP_REMIND_FLOAT_REMIND_MENU_ID, remind_menu_id)
                                            .apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //将列表保存起来
                                JSONArray row_array = content.getJSONArray("message_article_list");
                                // The stored set is replaced, not merged. getString turns numeric
                                // entries into text, for example 12 becomes "12", which matches
                                // String.valueOf(id) in isForceRemind. A missing list goes to the
                                // outer catch, and notifyChange is then skipped.
                                int jsonLength = row_array.length();
                                Set<String> arrset = new HashSet<>();
                                for (int i = 0; i < jsonLength; i++) {
                                    String row = row_array.getString(i);
                                    arrset.add(row);
                                }
                                sp.edit().putStringSet(SP_REMIND_FLOAT_ARTICLE_ID_LIST, arrset).apply();

                                // Called only after every write. apply updates the in-memory
                                // preferences at once, so observers that query now see the new
                                // values.
                                FloatConfig.single().notifyChange();

                            } else {
                                Log.w(TAG, "onResponse: " + obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Writes the flag and the URL in two separate apply calls, then asks the Picture loader to
     * cache the icon so the widget can show it later.
     */
    public static void saveUrl(Context context, boolean remind, String url) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        sp.edit().putBoolean(SP_REMIND_FLOAT_IS_REMIND_KEY, remind).apply();
        sp.edit().putString(SP_REMIND_FLOAT_URL_KEY, url).apply();

        Picture
                .getInstance()
                .with(context)
                .cache(url);
    }

    public static String getUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        // Returns "" when nothing was saved, and isForceRemind treats that as no force reminder.
        return sp.getString(SP_REMIND_FLOAT_URL_KEY, "");
    }


    /**
     * 是否强提醒
     */
    public static boolean isForceRemind(Context context) {
        // Logged in means getUid returned non-null. Any exception while reading the user info
        // counts as logged out.
        if(!isLogin()){
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        boolean isRemind = sp.getBoolean(SP_REMIND_FLOAT_IS_REMIND_KEY, false);

        boolean isEmptyUrl = TextUtils.isEmpty(getUrl(context));
        // Three things must all hold: the flag is true, the URL is non-empty, and the stored
        // article id is nonzero. For example, id 42 gives true until "42" is in the current user's
        // read set.
        if (isRemind && !isEmptyUrl) {
            int id = sp.getInt(SP_REMIND_FLOAT_REMIND_ARTICLE_ID, 0);
            if(id == 0){
                return false;
            }
            Set<String> set = getRemindReadArticleSet(context);
            return !set.contains(String.valueOf(id));
        }
        return false;
    }

    /**
     * 是否弱提醒
     */
    public static boolean isWeakRemind(Context context) {
        // Weak and force reminders never both report true, because a weak reminder is only checked
        // once the force check fails.
        boolean isForceRemind = isForceRemind(context);
        if (isForceRemind) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        // The set from getStringSet is copied rather than used directly.
        Set<String> set = new HashSet<>(sp.getStringSet(SP_REMIND_FLOAT_ARTICLE_ID_LIST, new HashSet<String>()));
        if (!isLogin()) {
            return false;
        }
        //当前用户已阅读的消息
        Set<String> remindReadArticleSet = getRemindReadArticleSet(context);
        // Returns true on the first listed id that is missing from the read set. For example, list
        // {"3","5"} with read {"3"} gives true on "5", and an empty list gives false.
        if (set.size() > 0) {
            //当前用户有未读的消息
            for (String key : set) {
                boolean isRead = remindReadArticleSet.contains(key);
                if (!isRead) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 点击事件
     */
    public static void setClick(Context context) {
        // The key is "<uid>_<articleId>", for example "1001_42". A click therefore marks only this
        // user and this reminder article, and once check stores a new remind_article_id, isClick
        // reads false again.
        String key = getKey(context);
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, true).apply();
    }

    public static boolean isClick(Context context) {
        String key = getKey(context);
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        // Defaults to false when this user and article pair was never clicked.
        boolean isClicked = sp.getBoolean(key, false);
        return isClicked;
    }

    private static String getKey(Context context) {
        return getKey(context, null);
    }

    /**
     * Builds "<uid>_<articleId>" and adds "_" + separator when a separator is given, for example
     * "1001_42_x". The uid falls back to "0" if reading it throws.
     */
    private static String getKey(Context context, String separator) {
        String key = "";
        String uid = "0";
        try {
            uid = UserManager.getInstance().getUserInfo().getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }

        key += uid;

        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        int remind_article_id = sp.getInt(SP_REMIND_FLOAT_REMIND_ARTICLE_ID, 0);

        key += "_";
        key += remind_article_id;
        if (!TextUtils.isEmpty(separator)) {
            key += "_";
            key += separator;
        }

        return key;
    }


    /**
     * 更新阅读消息
     */
    public static void notifyRemindReadArticleId(Activity context, String articleId) {
        // The read-set key is "<uid>Read_Article_id" with no underscore. getRemindReadArticleSet
        // must build the same string, or the reads would not be found.
        String key = "";
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);

        String uid = "0";
        try {
            uid = UserManager.getInstance().getUserInfo().getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        key += uid;
        key += "Read_Article_id";

        // The stored set is copied before adding. It is written back only when articleId was new,
        // so reading the same article again writes nothing.
        Set<String> set = new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
        boolean add = set.add(articleId);
        if (add) {
            sp.edit().putStringSet(key, set).apply();
        }
    }

    private static Set<String> getRemindReadArticleSet(Context context) {
        String key = "";
        SharedPreferences sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        String uid = "0";
        try {
            uid = UserManager.getInstance().getUserInfo().getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        key += uid;
        key += "Read_Article_id";
        // Returns a new set, so callers get their own copy to work on.
        return new HashSet<>(sp.getStringSet(key, new HashSet<String>()));
    }

    private static boolean isLogin(){
        String uid = null;
        try {
            uid = UserManager.getInstance().getUserInfo().getUid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a non-null uid counts, so an empty uid string still counts as logged in.
        return uid != null;
    }


}
