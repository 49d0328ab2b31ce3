/*
 * Exposes a single LWPlatform object whose calls are all routed by reflection to one
 * YWThirdSDKProjectImpl. The enum constant builds that proxy once, when the SDK enum is first
 * used, and getInstance returns the same object every time.
 */
package com.prinodor.platform.get;

import android.support.annotation.Keep;

import com.prinodor.baselibrary.project.LWPlatform;
import com.norteria.third.appmarket.YWThirdSDKProjectImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 第三方入口，提供同sdk一样的接口定义
 */

@Keep
public final class LWThirdInterface {
    private enum SDK {
        instance(new YWThirdSDKProjectImpl());
        private final Object instanceSDK;

        SDK(final YWThirdSDKProjectImpl sdkInterface) {
            instanceSDK = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{LWPlatform.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try {
                        // Calls to no-argument methods arrive with args null, hence the
                        // no-argument invoke; otherwise the same LWPlatform Method is invoked on
                        // the wrapped object.
                        return args != null && args.length != 0 ? method.invoke(sdkInterface, args) : method.invoke(sdkInterface);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The stack trace is printed and the exception rethrown, the wrapped SDK's
                        // own exception as itself, so the failure still reaches the caller.
                        throw e instanceof InvocationTargetException ? e.getCause() : e;
                    }
                }
            });
        }

        public LWPlatform getInstance() {
            return (LWPlatform) instanceSDK;
        }
    }

    public static LWPlatform getInstance() {
        return SDK.instance.getInstance();
    }
}
