/*
 * Method annotation whose @Inject names a generator; status must be given as an int array.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//Vnnox
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.VnnoxStatusChangeInjectGenerator")
public @interface OnVnnoxStatusChange {

    int[] status();

}
