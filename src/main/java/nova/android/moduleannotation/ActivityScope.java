package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module that lives with the screens whose layouts it names.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ActivityScope {
    /**
     * Empty by default. With CLASS retention the ids are not readable by reflection at run time.
     */
    int[] layoutId() default {};
}
