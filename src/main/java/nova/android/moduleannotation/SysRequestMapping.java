/*
 * Method annotation naming a generator; it has the same members and defaults as
 * LocalRequestMapping, minus taskType.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.SysRequestMappingInjectGenerator")
public @interface SysRequestMapping {
    short what() default -1;

    byte action() default 0;

    byte type() default 0;
}
