/*
 * Exposes a single ISDKFunction object whose calls are all routed by reflection to one
 * YWThirdPartySDKImpl, the implementation whose SDKAnnotation names this class.
 * com.norteria.initsdk.sdk.ThirdPartySDKImpl finds this class by name and calls getInstance.
 */
package com.norteria.appmarket;

import android.support.annotation.Keep;

import com.norteria.initsdk.sdk.YWThirdPartySDKImpl;
import com.norteria.sdkpubliclib.isdk.ISDKFunction;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Keep
public final class ThirdPartySDKImpl {
    private enum SDK {
        instance(new YWThirdPartySDKImpl());
        private final Object instanceSDK;

        SDK(final YWThirdPartySDKImpl sdkInterface) {
            instanceSDK = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ISDKFunction.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        return args != null && args.length != 0 ? method.invoke(sdkInterface, args) : method.invoke(sdkInterface);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
            });
        }

        public ISDKFunction getInstance() {
            return (ISDKFunction) instanceSDK;
        }
    }

    public static ISDKFunction getInstance() {
        return SDK.instance.getInstance();
    }
}
