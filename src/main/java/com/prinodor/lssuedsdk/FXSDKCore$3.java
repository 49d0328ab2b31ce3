/*
 * Handles the server's reply to the order request, then starts the channel's own payment. On
 * success it merges the order_info the server returns with the caller's PayParams. Each server
 * value wins when non-empty, otherwise the PayParams value is used. It adds the server's
 * notify_url, nonce_str and sign, and hands the map and the original listener to the channel
 * platform's pay. It also writes notify_url back into the shared payParams. Network errors, JSON
 * errors and a refused order all reach the listener as code 113.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FXSDKCore$3 extends StringCallback {
    final FXSDKCore core;
    final LWCallBackListener payCallBackListener;
    final PayParams payParams;
    final Activity activity;

    FXSDKCore$3(FXSDKCore core, LWCallBackListener listener, PayParams payParams, Activity activity) {
        this.core = core;
        payCallBackListener = listener;
        this.payParams = payParams;
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Code 113 is used for both transport errors here and parse errors below.
        if (payCallBackListener != null) payCallBackListener.onFailure(113, e.getMessage());
    }

    @Override
    public void onResponse(String jsonData, int id) {
        try {
            Log.e("FXSDKCORE", "pay/pay onResponse: " + jsonData);
            JSONObject response = new JSONObject(jsonData);
            Log.i("FXSDKCORE", "onResponse jsonData: " + jsonData);
            // A missing "ret" defaults to 1 and is treated as success. Any other value reaches the
            // listener as 113 with the server's msg.
            int retCode = response.optInt("ret", 1);
            if (retCode == 1) {

                // getJSONObject and getString throw JSONException when content, order_info or
                // notify_url is absent, which routes to the 113 failure below.
                JSONObject content = response.getJSONObject("content");
                JSONObject order_info = content.getJSONObject("order_info");
                Log.d("FXSDKCORE", "onResponse pay/pay content: " + content);
                String notifyUrl = content.getString("notify_url");
                payParams.setNotifyUrl(notifyUrl);
                String app_order_id = order_info.optString("app_order_id");
                String server_id = order_info.optString("server_id");
                String server_name = order_info.optString("server_name");
                String app_role_id = order_info.optString("app_role_id");
                String app_role_name = order_info.optString("app_role_name");
                String total_fee = order_info.optString("total_fee");
                String product_id = order_info.optString("product_id");
                String tp = order_info.optString("tp");
                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                // Fallback pattern for the following lines: if the server sends app_order_id "" or
                // omits it, cp_trade_no becomes payParams.getGorder(); if it sends "A1", it stays
                // "A1".
                paramsMap.put("cp_trade_no", TextUtils.isEmpty(app_order_id) ? payParams.getGorder() : app_order_id);
                paramsMap.put("server_id", TextUtils.isEmpty(server_id) ? payParams.getServerID() : server_id);
                paramsMap.put("server_name", TextUtils.isEmpty(server_name) ? payParams.getServerName() : server_name);
                paramsMap.put("app_role_id", TextUtils.isEmpty(app_role_id) ? payParams.getRoleID() : app_role_id);
                paramsMap.put("app_role_name",TextUtils.isEmpty(app_role_name)?payParams.getRoleName():app_role_name);
                // The server value is a String, but the fallback is an Integer built from
                // getMoney, so consumers of total_fee may see either type.
                paramsMap.put("total_fee", TextUtils.isEmpty(total_fee) ? Integer.valueOf(payParams.getMoney()) : total_fee);
                paramsMap.put("product_id", TextUtils.isEmpty(product_id) ? payParams.getProductID() : product_id);
                paramsMap.put("notify_url", notifyUrl);
                paramsMap.put("exchange_rate", payParams.getRate());
                paramsMap.put("body", payParams.getProductDesc());
                paramsMap.put("app_role_level", payParams.getRoleLevel());
                paramsMap.put("app_role_vip_level", payParams.getRoleVipLevel());
                paramsMap.put("product", payParams.getProductName());
                // A null product number defaults to "1".
                paramsMap.put("product_number", payParams.getProductNumber() == null ? "1" : payParams.getProductNumber());
                paramsMap.put("tp", TextUtils.isEmpty(tp) ? payParams.getExtension() : tp);
                // nonce_str and sign are taken unchanged from the server, so the channel receives
                // a server-signed order.
                paramsMap.put("nonce_str", content.optString("nonce_str"));
                paramsMap.put("sign", content.optString("sign"));

                // The same listener is passed through, so the channel's pay reports the final
                // result to the original caller.
                core.getPlatform().pay(activity, paramsMap, payCallBackListener);
            } else if (payCallBackListener != null) {
                payCallBackListener.onFailure(113, response.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (payCallBackListener != null) payCallBackListener.onFailure(113, e.getMessage());
        }

    }
}
