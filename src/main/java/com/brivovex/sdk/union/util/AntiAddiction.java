/*
 * Runs a repeating anti-addiction check for the signed-in user against the server. polling builds
 * one main-looper Handler and one self-rescheduling Runnable, kept in the shared handler and
 * runnable fields; each run sends a request and queues the next one delayMillis later. Both
 * request callbacks read the response: result 0, a network error, or ret other than 1 cancels the
 * pending runnable. Results 3 and 4 open a web page through showAnti with quit_type 4 or 1.
 * accessServerThirdPary sends a single request that uses the same handler and runnable, so its
 * failures also stop the polling chain.
 */
package com.brivovex.sdk.union.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.ui.WebActivityContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AntiAddiction {
	/**
	 * Gap between two checks: 2 * 60 * 1000 = 120000 ms, so two minutes.
	 */
	private long delayMillis = 2 * 60 * 1000;
	public Handler handler;
	public Runnable runnable;
	private String TAG = "AntiAddication";
	/**
	 * Sent as the is_guest form field on every polling request; it stays empty until setIs_guest
	 * is called.
	 */
	private String is_guest = "";// 判断是否为游客登陆

	/**
	 * The holder class is first loaded inside getInstance, so INSTANCE is built on first use and
	 * only once.
	 */
	private static class SingleHolder {
		private static AntiAddiction INSTANCE = new AntiAddiction();
	}

	public static AntiAddiction getInstance() {
		return SingleHolder.INSTANCE;
	}

	public String getIs_guest() {
		return is_guest;
	}

	public void setIs_guest(String is_guest) {
		this.is_guest = is_guest;
	}

	/**
	 * 防沉迷轮询
	 */
	public synchronized void polling(final Activity activity, final String uid, final String accessToken) {

		Log.i(TAG, "防沉迷轮询=====START, uid=" + uid);
		// Because the handler is bound to the main looper, the runnable and the re-posts it makes
		// always run on the UI thread.
		if (handler == null) {
			synchronized (Handler.class) {
				if (handler == null) {
					handler = new Handler(Looper.getMainLooper());
				}
			}
		}
		// A new call ends the chain of an earlier one, and the new runnable polls with this call's
		// activity, uid and accessToken.
		handler.removeCallbacks(runnable);
		runnable = new AntiWork() {

			@Override
			public void run() {
				accessServer(activity, uid, accessToken);
				// The next run is queued right after the request is sent, before any response
				// comes back, so checks repeat every 120000 ms until something calls
				// removeCallbacks(runnable).
				handler.postDelayed(this, delayMillis);
			}
		};
		// 立即开始执行轮询
		handler.post(runnable);
	}

	/**
	 * 访问服务器判定
	 */
	private void accessServer(final Activity activity, String uid, String accessToken) {
		String appKey = SdkInfo.getInstance().getAppKey();
		String device_id = SDKManager.getInstance().getDeviceId();
		// 记录更新的时间param
		SimpleDateFormat sdf = new SimpleDateFormat();
		// The formatted time only goes into the log line below; the server gets no timestamp.
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss a");
		String time = sdf.format(new Date());
		Log.i(TAG, "ywanSDK防沉迷轮询:" + appKey + "," + device_id + "," + uid + " time = " + time + ",is_guest:" + getIs_guest());
		// Form POST with appkey, user_id, device_id, access_token and is_guest.
		OkHttpUtils.post().url(COMMON_URL.ANTI_ADDICTION).addParams("appkey", appKey).addParams("user_id", uid).addParams("device_id", device_id)
				.addParams("access_token", accessToken).addParams("is_guest", getIs_guest()).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
				// A failed request stops polling: messages with what 0 are dropped and the queued
				// runnable is removed.
				handler.removeMessages(0);
				handler.removeCallbacks(runnable);
				Log.i(TAG, "当前返回防沉迷接口Error");
			}

			@Override
			public void onResponse(String response, int id) {
				Log.i(TAG, "当前返回防沉迷状态轮询结果:" + response);
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					// getInt throws if ret is missing or not numeric; the catch below only logs
					// that, so the chain already queued keeps running.
					if (obj.getInt("ret") == 1) {
						JSONObject content = obj.getJSONObject("content");
						// optInt returns 0 when result is absent, and 0 takes the stop branch
						// below.
						int type = content.optInt("result");
						content.optString("message");
						Log.i(TAG, "当前返回防沉迷状态为:" + type);
						// Result 3 calls showAnti with 4 and result 4 calls it with 1; every other
						// value, such as 1 or 2, leaves polling running.
						switch (type) {
						case 0:// 0:停止轮询
							handler.removeMessages(0);
							handler.removeCallbacks(runnable);
							Log.i(TAG, "当前返回防沉迷接口Type 0");
							break;
						case 3:// 3:关闭游戏
							showAnti(activity, 4);
							break;
						case 4:// 4:弹窗提示冻结
							showAnti(activity, 1);
							break;
						default:
							break;
						}
					} else {
						handler.removeMessages(0);
						handler.removeCallbacks(runnable);
						Log.i(TAG, "当前返回防沉迷接口else");
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(TAG, "防沉迷Exception:" + e.toString());
				}
			}
		});
	}

	/**
	 * 访问服务器判定第三方渠道
	 */
	public void accessServerThirdPary(final Activity activity, final String uid, final String accessToken, int type, int play_time) {
		String appKey = SdkInfo.getInstance().getAppKey();
		String device_id = SDKManager.getInstance().getDeviceId();
		// 记录更新的时间param
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyy-MM-dd HH:mm:ss a");
		String time = sdf.format(new Date());
		Log.i("AntiAddication", "防沉迷轮询:" + appKey + "," + device_id + "," + uid + " time = " + time + ",is_guest:" + getIs_guest());
		OkHttpUtils.post().url(COMMON_URL.ANTI_ADDICTION).addParams("appkey", appKey).addParams("user_id", uid).addParams("device_id", device_id)
				.addParams("access_token", accessToken).addParams("play_time", String.valueOf(play_time)).addParams("is_adult", String.valueOf(type))
				.build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
				// Shares the polling handler and runnable, so a failure here also ends the
				// two-minute chain.
				handler.removeMessages(0);
				handler.removeCallbacks(runnable);
				Log.i(TAG, "当前返回防沉迷接口Error");
			}

			@Override
			public void onResponse(String response, int id) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(response);
					if (obj.getInt("ret") == 1) {
						JSONObject content = obj.getJSONObject("content");
						int type = content.optInt("result");
						content.optString("message");
						Log.i("AntiAddication", "当前返回防沉迷状态为:" + type);
						switch (type) {
						case 0:// 0:停止轮询
							handler.removeMessages(0);
							handler.removeCallbacks(runnable);
							Log.i(TAG, "当前返回防沉迷接口Type 0");
							break;
						case 3:// 3:关闭游戏
							showAnti(activity, 4);
							break;
						case 4:// 4:弹窗提示冻结
							showAnti(activity, 1);
							break;
						default:
							break;
						}
					} else {
						// This branch removes only the runnable, and does not clear what-0
						// messages as accessServer does.
						handler.removeCallbacks(runnable);
						Log.i(TAG, "当前返回防沉迷接口else");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * The page URL comes from the NorteriaConfig preferences key antiindulgence_dialog; if it is
	 * empty, nothing is shown. Otherwise type is appended, so type 4 gives the URL plus
	 * "?quit_type=4". The result callback does nothing.
	 */
	private void showAnti(final Activity activity, int type) {
		SharedPreferences sp = activity.getSharedPreferences("NorteriaConfig", Context.MODE_PRIVATE);
		String antiindulgence_dialog = sp.getString("antiindulgence_dialog", "");
		if (TextUtils.isEmpty(antiindulgence_dialog)){
			return;
		}
		WebActivityContainer.showTrigAntiIndulgence(activity, antiindulgence_dialog+"?quit_type="+type, new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {

			}
		});
	}

	/**
	 * 展示消息对话框 弹窗设为不可关闭，触碰屏幕以外或者Back按键都不会关闭
	 */
	private void showDialog(final Activity activity, String message, final int type) {
		// Type 2 only dismisses the dialog. Any other type stops polling, finishes the activity
		// and kills the app's own process.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示").setMessage(message).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (type == 2) {
					dialog.dismiss();
				} else {
					if (handler != null) {
						handler.removeCallbacks(runnable);
					}
					dialog.dismiss();
					activity.finish();
					int myPid = android.os.Process.myPid();
					// The process is killed only when myPid returns a nonzero id.
					if (myPid != 0) {
						android.os.Process.killProcess(myPid);
					}
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

}
