/*
 * Method annotation naming a generator in its @Inject. It has the same members and defaults as
 * CloudRequestMapping, and it adds taskType compared with SysRequestMapping.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.LocalRequestMappingInjectGenerator")
public @interface LocalRequestMapping {
    short what() default -1;

    byte action() default 0;

    byte type() default 0;

    String taskType() default "";
}
