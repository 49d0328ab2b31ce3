/*
 * Runs once DeviceUtil delivers the device identifiers, then reports the user to the server. It
 * stores the device ID on the shared FXSDKCore and reads the game ID, secret and channel from
 * manifest meta-data. It signs those values with MD5 and posts them to oauth/user, with
 * FXSDKCore$2$1 handling the reply. Only deviceId is used; oaid, androidId and the boolean are
 * ignored.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.prinodor.baselibrary.utils.Security;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.Util.DeviceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

class FXSDKCore$2 implements DeviceUtil.DeviceIdGetListener {
    final FXSDKCore core;
    final Activity activity;
    final String uid;

    FXSDKCore$2(FXSDKCore core, Activity activity, String uid) {
        this.core = core;
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void result(String deviceId, boolean b, String oaid, String androidId) {
        // Written to the core before the empty check, so the log below can show an empty value
        // while "unknown" is what gets stored.
        core.deviceID = deviceId;
        Log.d("FXSDKCORE", "device info :" + core.deviceID);
        // Both null and "" become "unknown", and that substituted value is what gets signed and
        // posted.
        if (TextUtils.isEmpty(deviceId)) {
            core.deviceID = "unknown";
        }

        String xxGameID = Utils.getMetaData(activity, "XX_GAME_ID");
        String xxGameSecret = Utils.getMetaData(activity, "XX_GAME_SECRET");
        String channel = Utils.getMetaData(activity, "J_CHANNEL_ID");


        Log.d("FXSDKCORE", ">>initUserInfo<<:xx_game_id = " + xxGameID +
                " ·· channel = " + channel + "..device_id = :" + core.deviceID + " ·· uid = " + uid);
        // signature source: sorted key=value pairs joined by '&', user_id only when present
        StringBuilder builder = new StringBuilder();
        builder.append("channel=");
        builder.append(channel);
        builder.append("&");
        builder.append("device_id=");
        builder.append(core.deviceID);
        builder.append("&");
        // With a null uid the segment is omitted. Example: channel "5", device "d1" gives
        // "channel=5&device_id=d1&xx_game_id=G&xx_game_secret=S".
        if (uid != null) {
            builder.append("user_id=");
            builder.append(uid);
            builder.append("&");
        }
        builder.append("xx_game_id=");
        builder.append(xxGameID);
        builder.append("&");
        builder.append("xx_game_secret=");
        builder.append(xxGameSecret);
        // The secret is part of the signed string but is not among the posted parameters.
        String sign = Security.generateMD5String(builder.toString());
        Log.e("FXSDKCORE", "initUserInfo: sign== :" + sign);

        // user_id is posted only when present, as in the signature.
        PostFormBuilder post = OkHttpUtils.post().url(core.toUrl("oauth/user"))
                .addParams("device_id", core.deviceID);
        if (uid != null) {
            post.addParams("user_id", uid);
        }
        post.addParams("channel", channel)
                .addParams("xx_game_id", xxGameID)
                .addParams("sign", sign)
                .build().execute(new FXSDKCore$2$1(this));

    }
}
