/*
 * Container that Java requires for repeated @Configuration uses; its retention and target match
 * Configuration's.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Configurations {
    Configuration[] value();
}
