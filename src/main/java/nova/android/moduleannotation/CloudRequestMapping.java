/*
 * Method annotation with a generator named in its @Inject; what defaults to -1, action and type
 * default to 0, and taskType defaults to the empty string.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject("nova.android.moudlecompiler.generator.CloudRequestMappingInjectGenerator")
public @interface CloudRequestMapping {
    short what() default -1;

    byte action() default 0;

    byte type() default 0;

    String taskType() default "";
}
