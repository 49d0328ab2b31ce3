/*
 * Marks an implementation for which a hand-written entry class exists: the class sdkName in
 * packageName, whose static method (interInstanceMethodNames) hands out a proxy of interClasses
 * over a new instance of the marked class. key names the implementation where several exist.
 */
package site.melradex.tools.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SDKAnnotation {
    String sdkName();

    Class<?>[] interClasses();

    String packageName();

    String key() default "";

    String[] interInstanceMethodNames() default {"getInstance"};
}
