/*
 * Method marker with no members; its @Inject names a generator, and it is kept in class files but
 * not at runtime.
 */
package nova.android.moduleannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@Inject(value = "nova.android.moudlecompiler.generator.TcpDisconnectedInjectGenerator")
public @interface OnTcpDisconnected {


}
