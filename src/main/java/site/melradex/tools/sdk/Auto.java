/*
 * Loads a class by name and calls one of its public no-argument static methods to get an instance
 * typed as the requested interface. It also wraps an object in a JDK dynamic proxy whose handler
 * forwards each interface call to that object through methodInvoke. The three addListener variants
 * differ only in when the listener runs: before the call, after it, or both. Every proxied method,
 * including equals, hashCode and toString, passes through the handler.
 */
package site.melradex.tools.sdk;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 自动识别sdk是否含有某些功能
 */
public class Auto {

    /**
     * Prints and returns null on any of the four checked reflective failures; runtime exceptions,
     * such as a NullPointerException when the named method is not static, still propagate.
     */
    public static <T> T instance(Class<T> inter, String className, String methodName) {

        try {
            return instanceThrow(inter, className, methodName);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T instanceThrow(Class<T> inter, String className, String methodName)
            throws AutoException, InvocationTargetException, IllegalAccessException, NoSuchMethodException, ClassNotFoundException {
        Class<?> clazz =  Class.forName(className);
        // getMethod sees only public methods, inherited ones included, and matches only the
        // no-parameter overload.
        Method getInstance = clazz.getMethod(methodName);
        Object invoke = getInstance.invoke(null);

        // The cast is erased, so a wrong type fails later with a ClassCastException where the
        // caller assigns the result.
        return (T)invoke;
    }

    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> inter, InvocationHandler invocationHandler) {
        // inter must be an interface visible from Auto's class loader, otherwise newProxyInstance
        // throws IllegalArgumentException.
        Object instance = Proxy.newProxyInstance(Auto.class.getClassLoader(), new Class[]{inter}, invocationHandler);

        return (T)instance;
    }

    public static Object methodInvoke(Object obj, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        Object invoke;
        // Proxies pass null args for parameterless interface methods, so both branches call the
        // method the same way.
        if (args == null || args.length == 0) {
            invoke = method.invoke(obj);
        } else {
            invoke = method.invoke(obj, args);
        }

        return invoke;
    }

    public interface BeginListener<T> {
        void invoke(T t, Object proxy, Method method, Object[] args);
    }
    public interface FinishListener<T> {
        void  invoke(T t, Object result, Object proxy, Method method, Object[] args);
    }
    public interface Listener<T> extends BeginListener<T>, FinishListener<T> {

    }

    public static <T, O extends T> T addListener(Class<T> inter, O o, Listener<O> listener) {
        return proxy(inter, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // With four arguments this resolves to the BeginListener method. If the target
                // throws, the finish callback is skipped and the checked InvocationTargetException
                // reaches the caller as an UndeclaredThrowableException unless the interface
                // declares it.
                listener.invoke(o, proxy, method, args);
                Object invoke = methodInvoke(o, method, args);
                listener.invoke(o, invoke, proxy, method, args);

                return invoke;
            }
        });
    }

    public static <T, O extends T> T addListener(Class<T> inter, O o, BeginListener<O> listener) {
        return proxy(inter, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                listener.invoke(o, proxy, method, args);
                Object invoke = methodInvoke(o, method, args);

                return invoke;
            }
        });
    }

    public static <T, O extends T> T addListener(Class<T> inter, O o, FinishListener<O> listener) {
        return proxy(inter, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                Object invoke = methodInvoke(o, method, args);
                // The result is null for void methods.
                listener.invoke(o, invoke, proxy, method, args);

                return invoke;
            }
        });
    }


}
