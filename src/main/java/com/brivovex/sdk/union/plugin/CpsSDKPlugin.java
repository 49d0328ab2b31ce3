/*
 * Finds the CPS (ad attribution) plugin by class name, the way the app market is found: the
 * plugin class com.torritor.sy.sdk.app.cps.CPSSDKImpl with a static getInstance() returning its
 * CPSSDKInterface. The lookup runs once. Without the plugin, getCpsSDK gives a CPSSDKInterface that
 * does nothing, and getCpsSdkNoEmpty calls nobody.
 */
package com.brivovex.sdk.union.plugin;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.norteria.sdkpubliclib.UserParameter;
import com.norteria.sdkpubliclib.cps.AbstractCPSImpl;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.CPSType;
import com.norteria.sdkpubliclib.cps.LoginParameter;
import com.norteria.sdkpubliclib.cps.PayParameter;

import site.melradex.tools.sdk.Auto;

public class CpsSDKPlugin {

    private static final String PLUGIN_CLASS = "com.torritor.sy.sdk.app.cps.CPSSDKImpl";

    private static final CPSSDKInterface EMPTY = new EmptyCPSImpl();

    /** Looked up once, when this class is first used; null without the plugin. */
    private static final CPSSDKInterface plugin = Auto.instance(CPSSDKInterface.class, PLUGIN_CLASS, "getInstance");

    public interface NoEmptyUseListener {
        void noEmpty(@NonNull CPSSDKInterface cpsSDKInterface);
    }

    /**
     * The plugin, or the one that does nothing when there is none; never null.
     */
    @NonNull
    public static CPSSDKInterface getCpsSDK() {
        return plugin != null ? plugin : EMPTY;
    }

    /**
     * Calls listener with the plugin only when there is one.
     */
    public static void getCpsSdkNoEmpty(NoEmptyUseListener listener) {
        if (plugin != null) {
            listener.noEmpty(plugin);
        }
    }

    /**
     * Stands in when there is no plugin; every event is dropped.
     */
    private static class EmptyCPSImpl extends AbstractCPSImpl {

        @Override
        public void initAct(Activity activity) {
        }

        @Override
        public void registerEvent(boolean isSuccess, CPSType.RegisterType registerType, String errorMsg, UserParameter userParameter, String data) {
        }

        @Override
        public void loginEvent(String userId, CPSType.RegisterType loginType, CPSType.LoginState loginState, LoginParameter loginParameter) {
        }

        @Override
        public void payTrainEvent(String orderNumber, double money, PayParameter payParameter) {
        }

        @Override
        public void payResultEvent(String orderNumber, boolean isSuccess, double money, CPSType.PayType payType, PayParameter payParameter) {
        }
    }
}
