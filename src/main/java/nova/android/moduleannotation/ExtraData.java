/*
 * Parameter annotation with no @Inject. key and defaultValue default to empty strings, and
 * serializableData defaults to false.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * onResume(@ExtraData 可以获取意图携带的数据)
 *
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface ExtraData {
    String key() default "";

    String defaultValue() default "";

    boolean serializableData() default false;
}
