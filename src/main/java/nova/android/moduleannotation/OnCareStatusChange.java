/*
 * Method annotation naming a generator in its @Inject; status is a required int array, and an
 * empty array is allowed.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.CareStatusChangeInjectGenerator")
public @interface OnCareStatusChange {
    int[] status();
}
