/*
 * Method annotation kept in class files, with an @Inject naming a generator; both type and
 * immediately are required because neither has a default.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject("nova.android.moudlecompiler.generator.AncientVnnoxInjectGenerator")
public @interface AncientVnnoxRequestMapping {
    String type();

    boolean immediately();
}
