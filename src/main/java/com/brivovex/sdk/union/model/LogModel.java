/*
 * Reports a game role's lifecycle events (server selection page, role creation page, role created,
 * entering the game, level-up) to the SDK's log endpoints, and forwards the same events to the CPS
 * and third-party plugins. logReport is the single entry point: it fills in nulls, adds the
 * logged-in user's uid, stores a RoleParameter, then dispatches on the type code. Entering the
 * game also fetches threshold rules, which fill the static ruleList and lineRuleMap. Later
 * thresholdReport calls compare the current level, total recharge and battle power with those
 * rules and upload each newly crossed threshold, so threshold reporting does nothing until that
 * rule request has succeeded.
 */
package com.brivovex.sdk.union.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norteria.initsdk.sdk.ThirdPartySDKImpl;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.RoleParameter;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.network.SDKStringCallback;
import com.brivovex.sdk.union.network.StringResponseWithCode;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.ui.actionfloat.ActionFloatView;
import com.brivovex.sdk.union.util.GlobalParams;
import com.brivovex.sdk.union.util.GsonUtil;
import com.brivovex.sdk.union.util.HttpParam;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.brivovex.sdk.union.util.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogModel {

	private static final String TAG = "logModel";

	/**
	 * Keyed by condition type (LineRule.LEVEL_KEY, RECHARGE_KEY, BATTLE_POWER_KEY). An entry is
	 * created only the first time enterGame's rule callback sees that type and is never removed,
	 * so later rule fetches add thresholds to the existing sets without resetting begin.
	 */
	private static final Map<Integer, LineRule> lineRuleMap = new HashMap<>();

	/**
	 * Holds a copy of the entries from the last non-empty savePlayerInfo call.
	 */
	private static HashMap<String, String> playerInfoMap=new HashMap<>();//保存玩家角色信息


	/**
	 * @param type 141 进入角色创建页 353 角色创建成功 634 正式进入游戏 873 进入区服选择页 383 角色升级 384/385 阈值上报
	 */
	public static void logReport(final Activity context, int type, HashMap<String,String> role, final Activity activity) {
		// Null values become "" in the caller's own map, so every later params putAll and
		// RoleParameter sees empty strings instead of nulls. Replacing a value for an existing key
		// is not a structural change, so iterating the key set here stays valid.
		Set<String> set = role.keySet();
		for (String k : set) {
			if (role.get(k) == null) {
				role.put(k, "");
			}
		}
		UserInfo ui = UserManager.getInstance().getUserInfo();//获取用户信息
		// Without a logged-in user nothing is reported, not even the plugin events.
		if (ui == null) {
			Log.d(TAG, "logReport: 无用户信息，请先登录");
			return;
		}
		final String user_id = ui.getUid();//玩家在平台的唯一标识
		// Adding user_id to the role map makes it part of the RoleParameter and of every request
		// that merges the role map with putAll.
		role.put("user_id",ui.getUid());//加入用户id
		RoleParameter roleParameter= RoleParameter.create(role);
		ActionFloatView.sp(context).setRoleParameter(roleParameter);//保存玩家角色数据

		Log.e("logreport  type:",type+"<------->params:"+role.toString());


		// Type codes not listed fall through with only the role stored and logged. Each case has
		// its own try so that a failing report or plugin call never reaches the calling game code.
		switch (type){
			//进入区服选择页
			case 873:
				try {
					Log.e("LogModel ：","进入区服选择页");
					serverPage(activity, role, user_id);//进入服务器页面上报
					/**
					 * 厂商上报
					 */

					CpsSDKPlugin.getCpsSDK().onSelectServerPage(user_id);
					ThirdPartySDKImpl.getInstance().onSelectServerPage(user_id,roleParameter);

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			//进入角色创建页
			case 141:
				try {
					Log.e("LogModel ：","进入角色创建页");
					roleCreate(activity, role, user_id);//创角上报
					/**
					 * 厂商上报
					 */

					CpsSDKPlugin.getCpsSDK().onCreateRolePage(user_id);
					ThirdPartySDKImpl.getInstance().onCreateRolePage(user_id,roleParameter);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;

			//创建角色成功
			case 353:
				try {
					Log.e("LogModel ：","角色创建成功时");

					roleCreateSuccess(activity,role,user_id,role);//创角成功上报
					/**
					 * 厂商上报
					 */
					if(!ThirdPartySDKImpl.getInstance().cplRoleCreateEvent(user_id,roleParameter)){
						SDKManager.getInstance().updateRoleInfo(role,null);
						ThirdPartySDKImpl.getInstance().roleCreateEvent(user_id,roleParameter);
					}
					CpsSDKPlugin.getCpsSDK().roleCreateEvent(user_id, RoleParameter.create(role));
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;

			//正式进入游戏
			case 634:
				try {
					Log.e("LogModel ：正式进入游戏::", role.toString());
					enterGame(activity, role, user_id,role);//登入上报
					// The popup check uses the first Activity argument, while the reports above
					// and below use the second one.
					ActionFloatView.checkPopup(context, roleParameter);
					/**
					 * 厂商上报
					 */

					CpsSDKPlugin.getCpsSDK().beginGame(user_id, RoleParameter.create(role));
					ThirdPartySDKImpl.getInstance().beginGame(user_id,roleParameter);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;

			//仅做阈值上报
			case 384:
			// Types 384 and 385 post nothing to a log endpoint. They only compare the role values
			// with rules already loaded by enterGame.
			case 385:
				try {
					thresholdReport(role);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;

			//角色升级
			case 383:
				try {
					Log.e("LogModel ：","角色升级时");
					// A missing "level" key becomes the string "null" and an empty one stays "".
					// Either throws NumberFormatException, which skips the rest of this case,
					// including the threshold report.
					int level = Integer.parseInt(String.valueOf(role.get("level")));
					if(!ThirdPartySDKImpl.getInstance().cplRoleUpgradeEvent(level,user_id,roleParameter)) {
						SDKManager.getInstance().updateRoleInfo(role, null);
						ThirdPartySDKImpl.getInstance().roleUpgradeEvent(level,user_id,roleParameter);
					}
					// Runs after the upgrade events whatever the cpl call returned, so level
					// thresholds are checked on every upgrade.
					thresholdReport(role);

					CpsSDKPlugin.getCpsSDK().roleUpgradeEvent(level, user_id, RoleParameter.create(role));
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}

	}





	/**
	 * Sends only the common device and app fields. Both failure and response are only logged.
	 */
	public static void loginPageComplete(Context context) {
		final HashMap<String, String> params = getCommonInfo(context);
		OkHttpUtils.post().url(COMMON_URL.LOGIN_PAGE_COMPLETE_LOG).params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response, int id) {
				Log.i(TAG, "onResponse: "+id+"==="+response);
			}
		});
	}

	/** Failed sends in a row of each report address, for retryReport. */
	private static final Map<String, Integer> reportRetries = new HashMap<>();

	/**
	 * After a report's answer (code, or -1 for a transport error): a 200 clears its count, any
	 * other runs again 2000 ms later, as uploadThresholdReport does, up to three times in a row;
	 * then the report is dropped.
	 */
	private static void retryReport(String url, int code, Runnable again) {
		Integer tries = reportRetries.get(url);
		if (code == 200 || (tries != null && tries >= 3)) {
			reportRetries.remove(url);
			return;
		}
		reportRetries.put(url, tries == null ? 1 : tries + 1);
		new Handler().postDelayed(again, 2000);
	}

	//上报服务器页面  ----------------->
	public static void serverPage(final Activity context, HashMap<String,String>role, final String user_id) {
		// A null user_id shows a tip and sends nothing.
		if (user_id == null) {
			Utils.showTips(context,"请检查user_id");
			return;
		}
		final HashMap<String, String> params = getCommonInfo(context);
		params.put("user_id", user_id);
		// The role argument is unused here, so passing null is harmless, and getCommonInfo runs
		// again with a fresh device_time.
		final Runnable again = new Runnable() {
			@Override
			public void run() {
				LogModel.serverPage(context, null, user_id);
			}
		};

		OkHttpUtils.post().url(COMMON_URL.SERVER_PAGE_LOG).params(params).build().execute(new SDKStringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				retryReport(COMMON_URL.SERVER_PAGE_LOG, -1, again);
			}

			@Override
			public void onResponse(StringResponseWithCode response, int id) {
				Log.i(TAG, "onResponse: "+response.toString());
				// Any code other than 200 is treated like a transport error and sent again.
				retryReport(COMMON_URL.SERVER_PAGE_LOG, response.getCode(), again);
			}
		});

	}

	//角色创建   上报------------->
	public static void roleCreate(final Context context, final HashMap<String,String> params, final String user_id) {
		if (user_id == null) {
			Utils.showTips(context,"请检查user_id");
			return;
		}
		//服务器id
		final String server_id = params.get("server_id");
		//服务器名字
		final String server_name = params.get("server_name");

		Log.d(TAG, "roleCreate:"+params.toString()+user_id);


		// Both server_id and server_name must be non-empty; otherwise only a tip is shown and
		// nothing is sent.
		if (!TextUtils.isEmpty(server_id) && !TextUtils.isEmpty(server_name)) {
			final HashMap<String, String> param = getCommonInfo(context);
			param.put("user_id", user_id);
			param.put("server_id", server_id);
			param.put("server_name", server_name);
			param.put("channel", SDKManager.getInstance().getChannelId());
			// The retry passes the original map, so server_id and server_name are read again and
			// a new param map is built.
			final Runnable again = new Runnable() {
				@Override
				public void run() {
					LogModel.roleCreate(context, params, user_id);
				}
			};

			OkHttpUtils.post().url(COMMON_URL.ROLE_CREATE_LOG).params(param).build().execute(new SDKStringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					Log.e(TAG, "创角页面上报失败"+e.toString());
					retryReport(COMMON_URL.ROLE_CREATE_LOG, -1, again);
				}

				@Override
				public void onResponse(StringResponseWithCode response, int id) {
					Log.i(TAG, "创角页面上报成功"+response.toString());
					retryReport(COMMON_URL.ROLE_CREATE_LOG, response.getCode(), again);

				}
			});

		} else {
			Log.d(TAG, "roleCreate: server_id or server_name is null");
			Utils.showTips(context,"请检查server_id server_name");

		}
	}

	//角色创建成功上报------------->
	public static void roleCreateSuccess(final Context context, final HashMap<String,String> params, final String user_id, final HashMap<String, String> roleInfo) {

		if (user_id == null) {
			Utils.showTips(context,"请检查user_id");
			return;
		}
		//服务器id
		final String server_id = params.get("server_id");
		//服务器名字
		final String server_name = params.get("server_name");
		Log.d(TAG, "roleCreateSuccess: "+params.toString());


		if (!TextUtils.isEmpty(server_id) && !TextUtils.isEmpty(server_name)) {
			final HashMap<String, String> param = getCommonInfo(context);
			// roleInfo is merged first, so the user_id, server fields and channel written after it
			// win over any same-named keys. Keys in the role map that match common fields (for
			// example appkey) replace the common values. From logReport, params and roleInfo are
			// the same map.
			param.putAll(roleInfo);
			param.put("user_id", user_id);
			param.put("server_id", server_id);
			param.put("server_name", server_name);
			param.put("channel", SDKManager.getInstance().getChannelId());

			final Runnable again = new Runnable() {
				@Override
				public void run() {
					roleCreateSuccess(context, params, user_id, roleInfo);
				}
			};

			OkHttpUtils.post().url(COMMON_URL.ROLE_CREATE_SUCCESS_LOG).params(param).build().execute(new SDKStringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
					Log.e(TAG, "onError: "+"创角成功上报失败"+e.toString());
					retryReport(COMMON_URL.ROLE_CREATE_SUCCESS_LOG, -1, again);
				}

				@Override
				public void onResponse(StringResponseWithCode response, int id) {
					Log.i(TAG, "创角成功上报成功："+response.toString());
					retryReport(COMMON_URL.ROLE_CREATE_SUCCESS_LOG, response.getCode(), again);

				}
			});

		} else {
			Utils.showTips(context,"请检查server_id server_name");

		}
	}


	// 登录上报------------->
	public static void enterGame(final Context context, final HashMap<String,String> params, final String user_id, final HashMap<String, String> roleInfo) {
		if (user_id == null) {
			Utils.showTips(context,"请检查user_id");
			return;
		}
		//服务器id
		final String server_id = params.get("server_id");
		//服务器名字
		final String server_name = params.get("server_name");
		//角色等级
		final long enterLevel=Long.parseLong(TextUtils.isEmpty(params.get("level"))?"0":params.get("level"));
		//战力
		final long enter_power=Long.parseLong(TextUtils.isEmpty(params.get("battle_power"))?"0":params.get("battle_power"));
		//累计充值
		final long enter_recharge=Long.parseLong(TextUtils.isEmpty(params.get("total_recharge"))?"0":params.get("total_recharge"));
		Log.e("LogModel>>enterGame:",params.toString());
		if (!TextUtils.isEmpty(server_id) && !TextUtils.isEmpty(server_name)) {
			try {

				final HashMap<String, String> param = getCommonInfo(context);
				param.putAll(roleInfo);
				param.put("user_id", user_id);
				param.put("server_id", server_id);
				param.put("server_name", server_name);

				// The retry runs enterGame again, so the rules are fetched again as well.
				final Runnable again = new Runnable() {
					@Override
					public void run() {
						LogModel.enterGame(context, params, user_id, roleInfo);
					}
				};
				// Unlike the role creation reports, this request carries no separate channel
				// field.
				OkHttpUtils.post().url(COMMON_URL.ENTER_GAME_LOG).params(param).build().execute(new SDKStringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						retryReport(COMMON_URL.ENTER_GAME_LOG, -1, again);

					}

					@Override
					public void onResponse(StringResponseWithCode response, int id) {
						retryReport(COMMON_URL.ENTER_GAME_LOG, response.getCode(), again);

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			// paramsMap exists only to compute the sign. The same three values are sent through
			// addParams, so both must stay in step or the sign will not match.
			final HashMap<String, String> paramsMap = new HashMap<>();
			paramsMap.put("appkey", SDKManager.getInstance().getAppKey());
			// Relies on logReport having already checked for a logged-in user; calling enterGame
			// directly without one throws here.
			paramsMap.put("access_token", UserManager.getInstance().getUserInfo().getAccessToken());
			paramsMap.put("user_id", UserManager.getInstance().getUserInfo().getUid());
			OkHttpUtils
					.post()
					.url(COMMON_URL.SDKPACKETS_RULE)
					.addParams("appkey", SDKManager.getInstance().getAppKey())
					.addParams("access_token", UserManager.getInstance().getUserInfo().getAccessToken())
					.addParams("user_id", UserManager.getInstance().getUserInfo().getUid())
					.addParams("sign", HttpParam.SDKSign(paramsMap, "=", "SIGN_KEY_PLACEHOLDER"))
					.build()
					.execute(new StringCallback() {
						// A failed rule fetch is ignored with no retry, so ruleList and
						// lineRuleMap keep whatever they held before.
						@Override
						public void onError(Call call, Exception e, int i) {

						}

						@Override
						public void onResponse(String s, int i) {
							try {
								JSONObject obj = new JSONObject(s);
								Log.e(TAG, "sdkpackets_ruleResponse: " + obj.toString());
								int ret = obj.getInt("ret");
								// ret 1 means success. ruleList is then rebuilt from "content",
								// with condition_type sent as a string and parsed to an int.
								if (ret == 1) {
									ruleList.clear();
									JSONArray jsonArray = obj.getJSONArray("content");
									for (int j = 0; j < jsonArray.length(); j++) {
										JSONObject r = jsonArray.getJSONObject(j);
										Rule rule = new Rule();
										int type = Integer.parseInt(r.getString("condition_type"));
										rule.setCondition_type(type);
										rule.setRelationship(r.getString("relationship"));
										rule.setThreshold(r.getString("threshold"));

										ruleList.add(rule);
									}
									//无规则则直接返回
									if(ruleList.size()<1)return;
									for (int j = 0; j < ruleList.size(); j++) {
										Rule rule = ruleList.get(j);
										//根据条件类型 设置添加起始点
										int condition_type = rule.getCondition_type();
										LineRule lr = lineRuleMap.get(condition_type);
										// begin is seeded from the values at game entry, so
										// thresholds already reached are not reported. For
										// example, entering at level 5 gives begin 5, and a ">="
										// threshold of 5 is never sent. Entering at level 1 gives
										// begin 0, so a ">=" threshold of 1 passes 1 > 0 and 1 <=
										// 1 and is sent immediately.
										if (lr == null) {
											lr = new LineRule();
											if (condition_type == LineRule.LEVEL_KEY) {
												if (enterLevel == 1) {
													lr.setBegin(enterLevel - 1);
												} else {
													lr.setBegin(enterLevel);
												}

											} else if (condition_type == LineRule.RECHARGE_KEY) {
												lr.setBegin(enter_recharge);
											} else if (condition_type == LineRule.BATTLE_POWER_KEY) {
												lr.setBegin(enter_power);
											}
											lineRuleMap.put(condition_type, lr);
										}
										// A relationship containing both "=" and ">" (such as
										// ">=") goes into vs. Exactly ">" goes into onlyBig. Any
										// other relationship is dropped. The needSubOne flag ends
										// up set by the last rule of that type, and calc never
										// reads it.
										if (rule.getRelationship().contains("=") && rule.getRelationship().contains(">")) {
											lr.getVs().add(Long.valueOf(rule.getThreshold()));
											lr.setNeedSubOne(false);
										} else if (">".equals(rule.getRelationship())) {
											lr.getOnlyBig().add(Long.valueOf(rule.getThreshold()));
											lr.setNeedSubOne(true);
										} //还有<的情况 暂不处理
									}
									// Evaluates the freshly loaded rules at once against the entry
									// values, using the same role map that enterGame received.
									thresholdReport(params);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});


		} else {
			Toast.makeText(context,"server_id or server_name is null",Toast.LENGTH_SHORT).show();
			Utils.showTips(context,"请检查server_id server_name");

		}

	}

	/**
	 * Shared between the rule callback, which fills it, and thresholdReport, whose first check
	 * depends on it not being empty.
	 */
	private static List<Rule> ruleList = new ArrayList<>();


	private static void thresholdReport(HashMap<String, String> roleMap) {


		// No rules loaded means no threshold uploads.
		if(ruleList.size()<1)return;
		final String server_num = roleMap.get("server_id");
		final String server_name = roleMap.get("server_name");
		final String role_id = roleMap.get("role_id");
		final String role_name = roleMap.get("role_name");


		String level = roleMap.get("level");
		// Unlike recharge and power below, a non-numeric level is not caught here and throws to
		// the caller.
		long currLevel=Long.parseLong(level == null || "".equals(level) ? "0" : level);//当前等级

		LineRule levelLineRule = lineRuleMap.get(LineRule.LEVEL_KEY);
		if (levelLineRule != null) {
			List<Long> thresholdLevelList = levelLineRule.calc(currLevel);
			thresholdUpload(server_num, server_name, role_id, role_name, LineRule.LEVEL_KEY, thresholdLevelList, currLevel);
			// Moving begin to the current value after uploading stops the same threshold from
			// being sent twice. Example: begin 10, current 20, vs {15, 20}, onlyBig {20} sends 15
			// and 20 (the onlyBig 20 fails 20 < 20 and goes out once the value passes 20), and
			// begin becomes 20. If the value later
			// drops to 12, begin follows it down, so 15 and 20 can be sent again on the way back
			// up.
			levelLineRule.setBegin(currLevel);
		}
		String totalRecharge = roleMap.get("total_recharge");
		long currMoney = 0l;
		try {
			// On a parse failure currMoney stays 0, and begin is then set to 0 as well.
			currMoney = Long.parseLong(totalRecharge == null || "".equals(totalRecharge) ? "0" : totalRecharge);//当前累计充值
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		LineRule rechargeLineRule = lineRuleMap.get(LineRule.RECHARGE_KEY);
		if (rechargeLineRule != null) {
			List<Long> thresholdMoneyList = rechargeLineRule.calc(currMoney);
			thresholdUpload(server_num, server_name, role_id, role_name, LineRule.RECHARGE_KEY, thresholdMoneyList, currMoney);
			rechargeLineRule.setBegin(currMoney);
		}
		String battlePower = roleMap.get("battle_power");
		long currPower = 0l;
		try {
			currPower = Long.parseLong(battlePower == null || "".equals(battlePower) ? "0" : battlePower);//当前战力
		}catch (NumberFormatException e){
			e.printStackTrace();
		}

		LineRule battlePowerLineRule = lineRuleMap.get(LineRule.BATTLE_POWER_KEY);
		if (battlePowerLineRule != null) {
			List<Long> thresholdBattlePowerList = battlePowerLineRule.calc(currPower);
			thresholdUpload(server_num, server_name, role_id, role_name, LineRule.BATTLE_POWER_KEY, thresholdBattlePowerList, currPower);
			battlePowerLineRule.setBegin(currPower);
		}


	}

	private static void thresholdUpload(String server_num, String server_name, String role_id, String role_name,int which, List<Long> thresholdList, long curr) {
		if (thresholdList.size() > 0) {
			// Sends one request per crossed threshold. Each request retries on its own.
			for (Long threshold : thresholdList) {
				updateThreshold(server_num, role_id, role_name, server_name, which, threshold);
			}
		}
	}


	/**
	 *
	 * @param condition_type 1 等级 2 累计充值 3 战力
	 * @param threshold 阈值
	 */
	private static void updateThreshold(String server_num, String role_id, String role_name, String server_name, int condition_type, long threshold) {
		// Reads the user info again with no null check.
		String user_id = UserManager.getInstance().getUserInfo().getUid();
		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("appkey", SDKManager.getInstance().getAppKey());
		paramsMap.put("server_num", server_num);
		paramsMap.put("role_id", role_id);
		paramsMap.put("condition_type", String.valueOf(condition_type));
		paramsMap.put("threshold", String.valueOf(threshold));
		paramsMap.put("user_id", user_id);
		paramsMap.put("role_name", role_name);
		paramsMap.put("server_name", server_name);
		// The sign covers all eight fields and is added to the map only after it is computed, so
		// the sign field itself is not signed.
		String sign = HttpParam.SDKSign(paramsMap, "=", "SIGN_KEY_PLACEHOLDER");
		paramsMap.put("sign", sign);
		uploadThresholdReport(paramsMap, condition_type);
	}

	private static void uploadThresholdReport(final HashMap<String, String> map, final int condition_type) {

		com.brivovex.sdk.union.common.Log.d(TAG, "updateCurrInt: " + map.toString());
		OkHttpUtils.post().url(COMMON_URL.THRESHOLDREPORT).params(map).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				// On a transport error or ret other than 1, the same already-signed map is posted
				// again after 2000 ms through a Handler created on the thread running the
				// callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						uploadThresholdReport(map, condition_type);
					}
				}, 2000);
			}

			@Override
			public void onResponse(String s, int i) {
				try {
					JSONObject obj = new JSONObject(s);
					// Going through String.valueOf accepts ret as either a JSON number or a
					// string. A parse failure is only logged and not retried.
					int ret = Integer.parseInt(String.valueOf(obj.get("ret")));
					if (ret != 1) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								uploadThresholdReport(map, condition_type);
							}
						}, 2 * 1000);
					}
				} catch (Exception e) {
					com.brivovex.sdk.union.common.Log.d(TAG, "onResponse:" + e.getMessage());
				}
			}
		});
	}

	/**
	 * Builds a new map on each call, so device_time is the moment of the call and callers can add
	 * keys freely.
	 */
	private static HashMap<String, String> getCommonInfo(Context context) {
		HashMap<String,String> params = new HashMap<>();
		params.put("device_id", DeviceInfo.getInstance(context).getIMEI());
		params.put("device_id_second", AndroidOSInfo.getAndroidId(context));
		params.put("device_type", AndroidOSInfo.getSystemModel());
		params.put("network", IntenetUtil.getNetwork(context));
		params.put("op", AndroidOSInfo.getOperator(context));
		params.put("os", "android");
		params.put("osversion", AndroidOSInfo.getAndroidVersion());
		params.put("device_time", Time.formatSTime(new Date().getTime()));
		params.put("appkey", SDKManager.getInstance().getAppKey());
		params.put("game_version", ApkInfo.getApkVersion(context));
		params.put("sdk_version", SDKManager.getInstance().getSdkVersion());
		String channel = SDKManager.getInstance().getChannelId();
		String androidId = SDKManager.getInstance().getAndroidId();
		HashMap<String, String> extra = new HashMap<>();
		extra.put("android_uuid", GlobalParams.getLocalUUID(context));
		extra.put("oaid", DeviceInfo.getInstance(context).getOAID());
		extra.put("imei", DeviceInfo.getInstance(context).getIMEIDefaultNull());
		// An empty channel or android id is sent as "" instead of null.
		extra.put("jh_channel", TextUtils.isEmpty(channel) ? "" : channel);
		extra.put("android_id", TextUtils.isEmpty(androidId) ? "" : androidId);
		extra.put("appkey", SDKManager.getInstance().getAppKey());
		// The extra fields are sent twice: serialized to JSON under extra_data, and merged flat
		// into the top-level params.
		params.put("extra_data", GsonUtil.toJson(extra));
		params.putAll(extra);
		return params;
	}





	/**
	 * 规则映射
	 * 等级：1
	 * 累计充值：2
	 * 战力：3
	 */
	private static class Rule {
		private int condition_type;//规则类型
		private String relationship;//阈值关系，如：">",">="
		private String threshold;//阈值

		public int getCondition_type() {
			return condition_type;
		}

		public void setCondition_type(int condition_type) {
			this.condition_type = condition_type;
		}

		public String getRelationship() {
			return relationship;
		}

		public void setRelationship(String relationship) {
			this.relationship = relationship;
		}

		public String getThreshold() {
			return threshold;
		}

		public void setThreshold(String threshold) {
			this.threshold = threshold;
		}
	}

	/**
	 * One instance per condition type. calc reports vs thresholds in (begin, curr] and onlyBig
	 * thresholds in [begin, curr): a value equal to begin has not passed a ">" threshold yet. The
	 * caller moves begin forward afterwards.
	 */
	public static class LineRule {
		//等级
		public static final int LEVEL_KEY = 1;
		//累充
		public static final int RECHARGE_KEY = 2;
		//战力
		public static final int BATTLE_POWER_KEY = 3;
		//阈值等于当前值时也计入
		private final Set<Long> vs = new HashSet<>();
		//阈值须小于当前值才计入
		private final Set<Long> onlyBig = new HashSet<>();
		/**
		 * The same list is cleared and returned by every calc call, so a result is valid only
		 * until the next calc on this instance. thresholdReport uses it immediately.
		 */
		private List<Long> thresholdList = new ArrayList<>();
		private long begin = 0;


		private boolean isNeedSubOne = false;

		public void setNeedSubOne(boolean needSubOne) {
			isNeedSubOne = needSubOne;
		}

		/**
		 * Results follow HashSet iteration order, not numeric order, and a value in both sets can
		 * appear twice.
		 */
		public List<Long> calc(long curr) {
			thresholdList.clear();
			for (Long v : vs) {
				if (v > begin && v <= curr) {
					thresholdList.add(v);
				}
			}
			for (Long v : onlyBig) {
				if (v >= begin && v < curr) {
					thresholdList.add(v);
				}
			}
			return thresholdList;
		}

		public void setBegin(long begin) {
			this.begin = begin;
		}

		public Set<Long> getVs() {
			return vs;
		}

		public Set<Long> getOnlyBig() {
			return onlyBig;
		}
	}

	public static void savePlayerInfo(HashMap<String,String> map) {
		// A null or empty map is ignored, so the previously saved player info is kept.
		if(map==null||map.size()==0) return;
		playerInfoMap.clear();
		playerInfoMap.putAll(map);
		Log.d(TAG, "savePlayerInfo: map.size= "+ playerInfoMap.size());

	}

	/**
	 * Returns the stored map itself, as a raw type, so the caller's changes alter the saved data.
	 */
	public static HashMap getPlayerInfo(){
		return playerInfoMap;
	}

}
