/*
 * Method annotation with a generator named in its @Inject; its required int array is called value,
 * so it can be written without the member name.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.IoTStatusChangeInjectGenerator")
public @interface OnIoTStatusChange {
    int[] value();
}
