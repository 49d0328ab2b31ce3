/*
 * Resolves which LWPlatform implementation the SDK talks to. An instance supplied through
 * Auto.instance by LWThirdInterface.getInstance takes priority over everything else. Otherwise the
 * channel ID is looked up in a fixed table of class names, that class is loaded by reflection, and
 * its static getInstance is invoked. The manager itself is a lazily created singleton whose
 * constructor fills the table once.
 */
package com.prinodor.baselibrary.project;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

import site.melradex.tools.sdk.Auto;

/**
 * @desc: Command 第三方项目管理器
 */

public class ProjectManager {

    /**
     * Log tag, taken from the runtime class name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Must stay volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed manager.
     */
    private volatile static ProjectManager INSTANCE = null;

    /**
     * Channel ID to fully qualified implementation class name. It is filled only in the
     * constructor and only read afterwards.
     */
    private HashMap<String , String> projectBeans ;

    private ProjectManager() {
        projectBeans = new HashMap<>();
        loadProjectBeans();
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids locking once the singleton
     * exists, and the second check inside the lock stops two racing threads from both constructing
     * it.
     */
    public static ProjectManager getInstance(){
        if (null == INSTANCE) {
            synchronized (ProjectManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new ProjectManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Static and independent of the table, so it can be called without creating the manager.
     */
    public static LWPlatform getPlatform() {
        return Auto.instance(LWPlatform.class, "com.prinodor.platform.get.LWThirdInterface", "getInstance");
    }

    /**
     * 加载第三方的项目
     */
    private void loadProjectBeans(){
        // Keys are case-sensitive and must match the channel ID exactly. A duplicate key silently
        // overwrites the earlier class. Each registered class needs a static no-argument
        // getInstance declared on the class itself that returns a Project.
        projectBeans.put("norteria" , "com.prinodor.norteria.YWSDKProjectImpl");
        projectBeans.put("yuewanyyb", "com.prinodor.yuewanyyb.YWSDKProjectImpl");
        projectBeans.put("norteria9Game" , "com.prinodor.yuewanninegame.YW9GameSDKProjectImpl");
        projectBeans.put("bingguo" , "com.prinodor.bingguosdklibrary.BingGuoSDKProjectImpl");
        projectBeans.put("zjtd" , "com.prinodor.zijietiaodonglibrary.ZJTDSDKProjectImpl");
        projectBeans.put("miui", "com.prinodor.norteria_miui.YWMiUISDKProjectImpl");
        projectBeans.put("huawei","com.prinodor.norteria_huawei.YWHuaweiSDKProjectImpl");
        projectBeans.put("oppo","com.prinodor.norteria_oppo.YWOppoSDKProjectImpl");
        projectBeans.put("vivo","com.prinodor.norteria_vivo.YWVivoSDKProjectImpl");
        projectBeans.put("360","com.prinodor.norteria360library.YW360SDKProjectImpl");
        projectBeans.put("meizu","com.prinodor.yuewanmeizulibrary.YWMeizuSDKProjectImpl");
        projectBeans.put("lenovo","com.prinodor.yuewanlenovolibrary.YWLenovoSDKProjectImpl");
        projectBeans.put("jinli","com.prinodor.norteria_jinli_library.YWJinLiSDKProjectImpl");
        projectBeans.put("baidu","com.prinodor.norteria_baidu_library.YWBaiduSDKProjectImpl");
        projectBeans.put("coolpad","com.prinodor.norteria_coolpad_library.YWCoolpadSDKProjectImpl");
        projectBeans.put("sanxing","com.prinodor.norteria.samsunglibrary.YWSamsungSDKProjectImpl");
        projectBeans.put("appMarket","com.norteria.third.appmarket.YWThirdSDKProjectImpl");
        projectBeans.put("ximi","com.norteria.fx.jh.yuedong.YDJHSDKProjectImpl");
        projectBeans.put("qd3_jsdk_yz","com.qd3.jsdk.yzlibrary.YW2YZQD3SDKProjectImpl");
        
    }

    /**
     * description：根据渠道ID，获取指定的项目
     *
     * @param channelID 渠道ID
     * @return 符合ID的项目，null无
     */
    public LWPlatform getProject(String channelID) {
        try {
            LWPlatform lwPlatform = getPlatform();
            // Any platform from getPlatform wins regardless of channelID, so the table is only
            // consulted when that lookup yields null.
            if (lwPlatform != null) return lwPlatform;

            // A null ID returns null before the map is touched.
            if (channelID == null) return null;
            String className = projectBeans.get(channelID);
            if (className == null) {
                return null;
            }
            Class classChannel = Class.forName(className);
            // getDeclaredMethod only sees methods declared on this exact class, so a getInstance
            // inherited from a superclass is not found and the lookup fails.
            Method m = classChannel.getDeclaredMethod("getInstance");
            Log.d(TAG,"getProject("+channelID+") Class.forName("+className+")");
            // invoke(null) requires getInstance to be static. Example: for "norteria" this loads
            // com.prinodor.norteria.YWSDKProjectImpl and calls its getInstance, then casts the result
            // to Project.
            return (Project) m.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
