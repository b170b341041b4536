/*
 * Applies to types or methods, with no @Inject; unsupportedType lists DeviceType values and
 * defaults to an empty array.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 对应在Configuration中 当Configuration 标注过不支持的类型 在此注解类型不能支持
 *  不能连类型自己也不支持
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Unsupported {

    DeviceType[] unsupportedType() default {};
}
