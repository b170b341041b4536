/*
 * Reads and writes a named field by reflection, on an instance or, when a Class object is passed,
 * on a static field of that class. Both methods first look the field up among the class's own
 * declared fields and make it accessible. Any exception is caught and only its stack trace is
 * printed, so callers get the unchanged target or null instead of an error; getField also tries
 * the direct superclass before giving up.
 */
package nova.system.sdk.inter.core.basecomponent.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    /**
     * Returns target so calls can chain; a null target or name returns it with nothing written.
     */
    public static <T> T setField(T target, String fieldName, Object value) {

        if (target == null || fieldName == null)
            return target;
        try {
            Class<?> c = target instanceof Class<?> ? (Class<?>) target : target.getClass();

            Field field = c.getDeclaredField(fieldName);
            field.setAccessible(true);
            int modifier = field.getModifiers() & Modifier.FINAL;
            // For a final field, the FINAL bit is cleared in the Field object's own modifiers
            // field first, so that set() is not refused for the final field.
            if (modifier != 0) {
                Field modifierField = field.getClass().getDeclaredField("modifiers");
                modifierField.setAccessible(true);
                modifierField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                // A null receiver is passed for a Class target, which is how a static field is
                // reached.
                field.set(target instanceof Class<?> ? null : target, value);
                modifierField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            } else
                field.set(target instanceof Class<?> ? null : target, value);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return target;
    }

    public static Object getField(Object object, String fieldName) {
        if (object == null || fieldName == null)
            return null;
        try {

            Class<?> c = object instanceof Class<?> ? (Class<?>) object : object.getClass();

            Field field = c.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object instanceof Class<?> ? null : object);
        } catch (Exception e) {
            e.printStackTrace();

            // fall back to a field declared in the direct superclass
            try {
                Field field = object.getClass().getSuperclass().getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return null;
    }
}
