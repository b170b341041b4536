/*
 * Method annotation naming a generator, with a required changeType string.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.TimeChangeInjectGenerator")
public @interface OnTimeChange {

    /**
     * Fields of an annotation type are implicitly final, so these strings are compile-time
     * constants and can be used as changeType values.
     */
    public static String ON_SHORT_TERM = "onTimeChangedInShortTerm";
    public static String ON_LONG_TERM = "onTimeChangedInLongTerm";
    public static String ON_TIMEZONE_CHANGE = "onTimeZoneChanged";

    String changeType();
}
