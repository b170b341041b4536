/*
 * Type annotation naming a generator in its @Inject. Because it is @Repeatable, several uses on
 * one class are wrapped into a Configurations container. configKeys is required, while both
 * DeviceType lists default to empty.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@Repeatable(Configurations.class)
@Inject(value = "nova.android.moudlecompiler.generator.ConfigurationInjectGenerator")
public @interface Configuration {

    String[] configKeys();

    DeviceType[] supported() default {};

    DeviceType[] unSupported() default {};

}
