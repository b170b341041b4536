/*
 * Method annotation naming a generator through @Inject; plug is a required int array with no
 * default.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.UsbStatusChangeInjectGenerator")
public @interface OnUsbStatusChange {
    int[] plug();
}
