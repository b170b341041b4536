/*
 * Annotation for methods that carries an integer command; with CLASS retention it is recorded in
 * class files but is not visible to runtime reflection.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
@Inject("nova.android.moudlecompiler.generator.HdmiRequestMappingInjectGenerator")
public @interface HdmiRequestMapping {
    int command() default -1;
}
