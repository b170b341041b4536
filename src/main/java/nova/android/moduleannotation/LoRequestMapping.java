/*
 * Method annotation that @Combine ties to LocalRequestMapping and CloudRequestMapping. Its four
 * members and defaults mirror both, and it has no @Inject of its own.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Combine({LocalRequestMapping.class, CloudRequestMapping.class})
@Target(ElementType.METHOD)
public @interface LoRequestMapping {
    short what() default -1;

    byte action() default 0;

    byte type() default 0;

    /**
     * 如果taskType等于字符串，则执行方法
     * @return 关键区分字段
     */
   String taskType() default "";
}
