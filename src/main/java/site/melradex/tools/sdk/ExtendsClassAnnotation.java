/*
 * Marks a base class that is extended under another name: className in packageName.
 */
package site.melradex.tools.sdk;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ExtendsClassAnnotation {
    String className();

    String packageName();
}
