/*
 * Type-level annotation with CLASS retention and no @Inject; name defaults to empty, initMode to 1
 * and priority to 2.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Module {

    //模块名（唯一标示）
    String name() default "";

    //1 main process , 2 sub process , 3 all process
    int initMode() default 1;

    //模块初始化优先级
    int priority() default 2;

}
