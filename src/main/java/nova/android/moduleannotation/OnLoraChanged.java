/*
 * Method annotation naming a generator; command is a required short, and the two int fields are
 * implicitly public static final constants.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.LoraChangedInjectGenerator")
public @interface OnLoraChanged {

    int loraEnable = 0;

    int syncEnable = 2;

    short command();

}
