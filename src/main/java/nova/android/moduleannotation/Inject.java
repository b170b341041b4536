/*
 * value holds a generator's fully qualified class name as a string, and each use shown points into
 * nova.android.moudlecompiler.generator.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 基于注解的注解的注入
 *  对标记过此注解的注解类进行代码注入操作
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Inject {
    String value();
}
