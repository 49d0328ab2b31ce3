/*
 * Holds app-wide flags, names and paths as static fields, plus helpers that turn game JSON into
 * SDK requests. pay builds a PayParams from an order JSON and hands it to WXinSDK, while
 * getRoleInfo builds a GameRoleParams for role reports. getNativeUrl trims a CDN resource URL to
 * its server root. Most fields are public and non-final, so any caller can change them.
 */
package com.dalvebex.wstl2;

import android.app.Activity;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;
import com.wx.fx.core.WXinSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class GlobalData {
    private static final String TAG = "GlobalData";
    public static DemoApplication app = null;
    public static MainActivity mainActivity = null;
    public static final String ERR_CODE		= "errcode";
    //是否显示FPS
    public static boolean showFPS = false;
    //是否使用SDK
    public static boolean useSDK = true;
    //是否使用热更
    public static boolean useHotUpdate = true;
    /**
     * Starts as empty JSON object text rather than null.
     */
    public static String loginData="{}";
    public static String gameData;
    public static String packageName="";
    public static String isAdualt;
    public static String isBindCard;

    //cdn
    public static final String CDN_ROOT 	= "cdnroot";

    //php地址
    public static final String PHP_URL		= "https://gateway.game.example/wxg/verify.php";

    //游戏地址
    public static final String gameUrlCDN = "https://cdn.game.example/newszTest1/resource/";
    //入口页面
    public static final String indexHtml = "native2.html?v=";
    /**
     * Cuts the URL just after the slash that begins the last /resource segment, so for gameUrlCDN
     * it drops resource/ and keeps everything up to newszTest1/. If /resource is absent,
     * lastIndexOf returns -1 and substring(0, 0) gives an empty string.
     */
    public static String getNativeUrl(String cdnUrl){
        int i = cdnUrl.lastIndexOf("/resource");
        String server = cdnUrl.substring(0,i+1);
        return server;
    }

    //CalljS
    public static String CALLJS_ON_PRELOAD_BEGIN = "onPreloadBegin";
    public static String CALLJS_ON_PRELOAD_END = "onPreloadEnd";
    public static String CALLJS_ON_PRELOAD_PROGRESS = "onPreloadProgress";
    public static String CALLJS_ON_BIND_ID_CARD = "onBindIDCard";
    public static String CALLJS_ON_TALK_BEGIN = "onTalkBegin";
    public static String CALLJS_ON_TALK_ERROR = "onTalkError";
    public static String CALLJS_ON_TALK_RESULT = "onTalkResult";
    public static String CALLJS_ON_TALK_END = "onTalkEnd";
    public static String CALLJS_ON_VCHANGED = "onTalkVChanged";
    public static String CALLJS_ON_RESTART = "onRestart";
    public static String CALLJS_ON_HOTUPDATE_STATE = "onHotUpdateState";
    public static String CALLJS_ON_HOTUPDATE_ERROR = "onHotUpdateError";
    public static String CALLJS_ON_HOTUPDATE_FINISH = "onHotUpdateFinish";
    public static String CALLJS_ON_SDK_LOGOUT = "sdkLogout";

    //热更新
    public static String resVerFileName = "resVersion.txt";//本地资源文件
    public static String localPreloadVersion = "localHotfixVersions.txt";//本地预加载文件
    public static String preloadVersion = "hotfixVersions.txt";//服务器预加载文件
    public static String preloadVersionZip = "hotfixVersions.zip";//热更新资源包文件
    public static String preloadDLPath = "hotfix/";//热更新路径
    public static String resVer = "3";//本地资源版本
    public static String appVer = "2";//本地APP版本
    public static String apkDownLoadUrl = "";//apkDownLoadUrl
    public static String newAppVer = "1";
    public static boolean permissonWrite = false;//是否已获得存储权限

    //推送
    public static String NotifyAction= "Notify_";
    public static ArrayList<Integer> notifyFlag = new ArrayList<Integer>();
    public static String enterGamePara = "";//进入游戏参数
    /**
     * A missing key or wrong type in jsonData throws JSONException before WXinSDK.pay is reached,
     * so the payment is dropped after printing the stack trace.
     */
    public static void pay(JSONObject jsonData, Activity act){
        try {
            PayParams payParams = new PayParams();
            payParams.setGorder(jsonData.getString("orderId"));
            payParams.setServerID(jsonData.getString("serverId"));
            // Server name, role level and product number are fixed values here, not read from
            // jsonData.
            payParams.setServerName("server_name");
            payParams.setRoleID(jsonData.getString("roleId"));
            payParams.setRoleLevel("111");
            payParams.setRoleName(jsonData.getString("roleName"));
            payParams.setMoney(jsonData.getInt("zfAmount"));
            payParams.setRate(jsonData.getInt("rate"));
            payParams.setProductDesc(jsonData.getString("zfDesc"));
            payParams.setProductId(jsonData.getString("productId"));
            payParams.setProductName(jsonData.getString("productName"));
            payParams.setProductNumber("1");
            payParams.setNotifyUrl(jsonData.getString("notifyUrl"));
            // Both callbacks are empty, so the payment outcome is not reported back from here.
            WXinSDK.getInstance().pay(act, payParams, new LWCallBackListener() {
                @Override
                public void onSuccess(Object o) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * For type 1 only the report type is set, and every other field keeps the GameRoleParams
     * default. For other types, a failure part way leaves the fields set before it filled and the
     * rest unset, and the object is still returned.
     */
    public static GameRoleParams getRoleInfo(JSONObject jsonData, int type){
        long time = System.currentTimeMillis();
        GameRoleParams gameRoleParams = new GameRoleParams();
        gameRoleParams.setReportType(type);
        if(type!=1){
            try{
                gameRoleParams.setRoleId(jsonData.getString("roleId"));
                gameRoleParams.setRoleName(jsonData.getString("roleName"));
                gameRoleParams.setRoleLevel(jsonData.getString("roleLevel"));
                gameRoleParams.setRoleUnionName(jsonData.getString("partyName"));
                gameRoleParams.setServerId(jsonData.getString("serverId"));
                gameRoleParams.setServerName(jsonData.getString("serverName"));
                gameRoleParams.setRoleVipLevel(jsonData.getString("vipLevel"));

                // The same current time serves as both creation and level-up time.
                gameRoleParams.setRoleCreateTime(time);
                gameRoleParams.setRoleUpLevelTime(time);


                // balance must be an integer string; a value such as 12.5 makes parseInt throw,
                // which skips serverCreatedTime and the log lines.
                gameRoleParams.setRoleBalance(Integer.parseInt(jsonData.getString("balance")));
                if(jsonData.has("serverCreatedTime")){
                    // serverCreatedTime is read as seconds, so 1000 becomes 1000000 ms before
                    // being formatted as year-month-day in the device's default time zone.
                    gameRoleParams.setServerCreatedTime(new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA).format(Long.parseLong(jsonData.getString("serverCreatedTime"))*1000L));
                }else{
                    gameRoleParams.setServerCreatedTime("");
                }
                Log.d(TAG, (jsonData.getString("serverId")));
                Log.d(TAG, (jsonData.getString("serverName")));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return gameRoleParams;
    }

}
