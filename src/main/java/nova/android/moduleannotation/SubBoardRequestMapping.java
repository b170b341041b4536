/*
 * Method annotation naming a generator, where action and tag are both required ints with no
 * defaults.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject("nova.android.moudlecompiler.generator.SubBoardRequestMappingInjectGenerator")
public @interface SubBoardRequestMapping {
    int action();

    int tag();
}
