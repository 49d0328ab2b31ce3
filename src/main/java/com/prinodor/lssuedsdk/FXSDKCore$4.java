/*
 * Logs the outcome of the role-update report. A reply with ret 1 counts as success; anything else
 * logs the server's msg. Network and JSON errors are only printed.
 */
package com.prinodor.lssuedsdk;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FXSDKCore$4 extends StringCallback {
    final FXSDKCore core;

    FXSDKCore$4(FXSDKCore core) {
        this.core = core;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt defaults to 0 here, so a missing "ret" counts as failure.
            if (jsonObject.optInt("ret") == 1) {
                Log.d("FXSDKCORE", "角色信息更新上报成功");
            } else {
                Log.d("FXSDKCORE", jsonObject.opt("msg").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
