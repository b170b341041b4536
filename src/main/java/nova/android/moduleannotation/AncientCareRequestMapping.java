/*
 * Method annotation that stays in class files but is not visible at runtime; its @Inject names a
 * generator class, and syncType is required.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject("nova.android.moudlecompiler.generator.AncientCareInjectGenerator")
public @interface AncientCareRequestMapping {
    int syncType();
}
