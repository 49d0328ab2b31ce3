/*
 * Forwards every proxied call to one fixed target object and returns its result.
 */
package site.melradex.tools.sdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards calls to the wrapped object; failures are printed and rethrown, the target's own
 * exception as itself.
 */
public final class SDKInvocationHandler implements InvocationHandler {

    private final Object invokeObj;

    public SDKInvocationHandler(Object invokeObj) {
        this.invokeObj = invokeObj;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object invoke = null;
        try {
            if (args == null || args.length == 0) {
                invoke = method.invoke(invokeObj);
            } else {
                invoke = method.invoke(invokeObj, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e instanceof InvocationTargetException ? e.getCause() : e;
        }

        return invoke;
    }
}
