/*
 * The bulletin: getBulletinUrl (run after SDK init) asks the backend for this app's bulletin page
 * and keeps its address; showBulletin opens that page, or does nothing while none is known.
 * Reply read: {"ret":1,"content":{"url":"..."}}; any other reply keeps the address known so far.
 */
package com.brivovex.sdk.union.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.utils.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletinFragment {
    private static String bulletinUrl;

    public static void getBulletinUrl(Context context) {
        OkHttpUtils.get()
                .url(COMMON_URL.getHostName() + "sdk/bulletin")
                .addParams("appkey", Util.getYW_APPKEY(context))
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
                            if (obj.getInt("ret") == 1) {
                                bulletinUrl = obj.getJSONObject("content").optString("url");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public static void showBulletin(Activity activity) {
        if (!TextUtils.isEmpty(bulletinUrl)) {
            WebActivityContainer.invokeAction(activity, 72, bulletinUrl);
        }
    }
}
