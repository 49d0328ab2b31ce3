/*
 * Reads two boolean switches from the app's manifest meta-data. Only the exact strings "true" and
 * "false" override; any other value, or a missing one, returns the default the caller passes.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;

import com.norteria.sdkpubliclib.utils.Util;

public class MetaDataUtil {

    /**
     * 初始化时是否请求权限
     * @param context
     * @param request 未配置时的默认值
     * @return
     */
    public static boolean initRequestPermission(Context context, boolean request){
        // The match is exact and case-sensitive, so "TRUE" or an absent key falls back to request.
        String data = Util.getMetaData(context, "P_YW_INIT_PERMISSION_REQUEST");
        if("false".equals(data)){
            return false;
        }
        if("true".equals(data)){
            return true;
        }
        return request;
    }

    /**
     * 强制是否获得所有权限
     * @param context
     * @param request 未配置时的默认值
     * @return
     */
    public static boolean forcePermission(Context context, boolean request){
        // Same rule as above for P_YW_FORCE_PERMISSION.
        String data = Util.getMetaData(context, "P_YW_FORCE_PERMISSION");
        if("false".equals(data)){
            return false;
        }
        if("true".equals(data)){
            return true;
        }
        return request;
    }
}
