/*
 * Exercises Auto's reflection helpers with Greeter and its Hello implementation. instance loads a
 * class by name and calls a named static factory, returning null if either is missing. proxy puts
 * a handler behind a Greeter. addListener wraps a target so that listeners see each call before
 * it, after it, or both.
 */
package site.melradex.tools.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AutoTest {

    public interface Greeter {
        String greet(String name);
    }

    public static class Hello implements Greeter {
        /**
         * The static factory that Auto.instance calls through the name "create".
         */
        public static Hello create() {
            return new Hello();
        }

        @Override
        public String greet(String name) {
            return "hello " + name;
        }
    }

    @Test
    public void instanceLoadsByNameAndNullWhenMissing() {
        Greeter greeter = Auto.instance(Greeter.class, Hello.class.getName(), "create");
        assertEquals("hello a", greeter.greet("a"));
        // A missing class and a missing factory method both yield null rather than an exception.
        assertNull(Auto.instance(Greeter.class, "no.such.Clazz", "create"));
        assertNull(Auto.instance(Greeter.class, Hello.class.getName(), "missing"));
    }

    @Test
    public void proxyForwardsToTarget() {
        Greeter greeter = Auto.proxy(Greeter.class, new SDKInvocationHandler(new Hello()));
        assertEquals("hello b", greeter.greet("b"));
        // the target's own failure reaches the caller
        Greeter failing = Auto.proxy(Greeter.class, new SDKInvocationHandler((Greeter) name -> {
            throw new IllegalStateException("no " + name);
        }));
        assertEquals("no c", assertThrows(IllegalStateException.class, () -> failing.greet("c")).getMessage());
    }

    @Test
    public void listenersRunBeforeAfterOrBoth() {
        final List<String> seen = new ArrayList<>();
        // BeginListener gets the target, proxy, method and args before the call. FinishListener
        // also gets the result, after the call. Listener implements both and fires on both sides.
        Greeter before = Auto.addListener(Greeter.class, new Hello(), new Auto.BeginListener<Hello>() {
            @Override
            public void invoke(Hello hello, Object proxy, Method method, Object[] args) {
                seen.add("begin " + method.getName() + " " + args[0]);
            }
        });
        Greeter after = Auto.addListener(Greeter.class, new Hello(), new Auto.FinishListener<Hello>() {
            @Override
            public void invoke(Hello hello, Object result, Object proxy, Method method, Object[] args) {
                seen.add("finish " + result);
            }
        });
        Greeter both = Auto.addListener(Greeter.class, new Hello(), new Auto.Listener<Hello>() {
            @Override
            public void invoke(Hello hello, Object proxy, Method method, Object[] args) {
                seen.add("both-begin");
            }

            @Override
            public void invoke(Hello hello, Object result, Object proxy, Method method, Object[] args) {
                seen.add("both-finish " + result);
            }
        });
        // Each wrapped proxy still returns the target's result unchanged, and seen shows that each
        // listener fired only on its own side.
        assertEquals("hello x", before.greet("x"));
        assertEquals("hello y", after.greet("y"));
        assertEquals("hello z", both.greet("z"));
        assertEquals(List.of("begin greet x", "finish hello y", "both-begin", "both-finish hello z"), seen);
    }
}
