/*
 * Handles the server's reply to a role-creation report. On ret 1 it logs success. For channel "12"
 * only, it also forwards a role map to the channel platform's reportData. That map starts from the
 * caller's GameRoleParams, and server values overwrite it, including the server's nonce_str and
 * sign. Other channels stop after logging. Network and JSON errors are only printed.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.util.Log;

import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FXSDKCore$5 extends StringCallback {
    final FXSDKCore core;
    final String channel;
    final GameRoleParams roleInfo;
    final Activity activity;

    FXSDKCore$5(FXSDKCore core, String channel, GameRoleParams roleInfo, Activity activity) {
        this.core = core;
        this.channel = channel;
        this.roleInfo = roleInfo;
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
    }


    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("ret") == 1) {
                Log.d("FXSDKCORE", "角色创建上报成功");
                // Only the exact channel string "12" triggers the forward to the channel.
                if ("12".equals(channel)) {
                    // A missing content object throws JSONException, which is caught below, so
                    // nothing is forwarded.
                    JSONObject content = jsonObject.getJSONObject("content");
                    // Values put after toMap replace same-named keys from the role params; absent
                    // server fields become "".
                    HashMap<String, String> createiInfo = roleInfo.toMap();
                    createiInfo.put("role_id", content.optString("role_id"));
                    createiInfo.put("user_id", content.optString("user_id"));
                    createiInfo.put("role_name", content.optString("role_name"));
                    createiInfo.put("op_ip", content.optString("op_ip"));
                    createiInfo.put("cur_channel", content.optString("cur_channel"));
                    // server_id is filled from the server's game_server field.
                    createiInfo.put("server_id", content.optString("game_server"));
                    createiInfo.put("attach", content.optString("attach"));
                    createiInfo.put("op_time", content.optString("op_time"));
                    createiInfo.put("game_id", content.optString("game_id"));
                    createiInfo.put("nonce_str", content.optString("nonce_str"));
                    createiInfo.put("sign", content.optString("sign"));
                    core.getPlatform().reportData(activity, createiInfo);
                }
            } else {
                Log.d("FXSDKCORE", jsonObject.opt("msg").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
