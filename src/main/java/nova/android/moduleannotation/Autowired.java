/*
 * Marks a field or method. It has no @Inject; value and name default to empty strings, and
 * isRequired defaults to true.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//此变量是用于底层实例化的 生命周期 是本次编译的类文件中的
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Autowired {
    String value() default "";

    String name() default "";

    boolean isRequired() default true;
}
