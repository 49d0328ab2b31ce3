/*
 * Response handler for the oauth/user request posted by FXSDKCore$2. It only logs: the raw error
 * message, or the parsed JSON reply. Nothing is passed back to the caller.
 */
package com.prinodor.lssuedsdk;

import android.util.Log;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

class FXSDKCore$2$1 extends StringCallback {
    final FXSDKCore$2 outer;

    FXSDKCore$2$1(FXSDKCore$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.d("FXSDKCORE", e.getMessage());
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            // Parsing is only used to log the reply; malformed JSON is printed and otherwise
            // ignored.
            JSONObject jsonObject = new JSONObject(response);
            Log.d("FXSDKCORE", "REPORT_USER_INFO 接口返回结果：" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
