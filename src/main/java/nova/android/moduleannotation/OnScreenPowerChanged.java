/*
 * Method annotation with no members; it only names a generator through @Inject, and it is kept in
 * class files.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.ScreenPowerChangedInjectGenerator")
public @interface OnScreenPowerChanged {

}
