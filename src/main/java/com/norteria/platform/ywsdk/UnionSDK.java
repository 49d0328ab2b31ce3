/*
 * Hands out one shared Controller, a YWUnionSDKCompatibility built once when the private enum
 * SingleEnum is first loaded. A second enum wraps a target in a dynamic Controller proxy that
 * forwards each call by reflection, printing any exception before rethrowing it.
 */
package com.norteria.platform.ywsdk;

import com.torritor.sy.sdk.yw.YWUnionSDKCompatibility;
import com.norteria.core.Controller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class UnionSDK {
    public static Controller getInstance() {
        // Enum constants are created once during class initialization, so every call returns the
        // same object without explicit locking.
        return SingleEnum.Single.instance;
    }

    private enum SingleEnum {
        Single(new YWUnionSDKCompatibility());
        
        private final Controller instance;

        SingleEnum(YWUnionSDKCompatibility instance) {
            this.instance = instance;
        }
    }

    private enum SDK {
        instance(null);
        
        private final Object instanceSDK;

        SDK(final SDK sdkInterface) {
            // Proxy that forwards every Controller call to sdkInterface, logging and rethrowing failures
            this.instanceSDK = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Controller.class }, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    try{
                        // Calls to no-argument methods arrive with null or empty args, so those
                        // are invoked without an argument array.
                        return (args == null || args.length == 0) ? method.invoke(sdkInterface) : method.invoke(sdkInterface, args);
                    }catch(Exception e){
                        e.printStackTrace();
                        throw e;
                    }
                }
            });
        }

        public Controller getInstance() {
            // The cast holds because the proxy was created to implement Controller.
            return (Controller) this.instanceSDK;
        }
    }
}
