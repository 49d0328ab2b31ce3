/*
 * Exposes a single Connection object whose calls are all routed by reflection to one
 * com.norteria.platform.ywsdk.Connection, the implementation whose SDKAnnotation names this class.
 * COMMON_URL gets it through Auto.instance by class name.
 */
package com.norteria.core.conf.host;

import android.support.annotation.Keep;

import com.norteria.core.Connection;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@Keep
public final class Host {
    private enum SDK {
        instance(new com.norteria.platform.ywsdk.Connection());
        private final Object instanceSDK;

        SDK(final com.norteria.platform.ywsdk.Connection sdkInterface) {
            instanceSDK = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Connection.class}, new InvocationHandler() {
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

        public Connection getInstance() {
            return (Connection) instanceSDK;
        }
    }

    public static Connection getInstance() {
        return SDK.instance.getInstance();
    }
}
