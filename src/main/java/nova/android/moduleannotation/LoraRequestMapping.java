/*
 * Method annotation naming a generator; its single short member what has no default, so every use
 * must supply it.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.LoraRequestMappingInjectGenerator")
public @interface LoraRequestMapping {
    short what();
}
