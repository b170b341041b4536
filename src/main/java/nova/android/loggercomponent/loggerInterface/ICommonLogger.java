/*
 * Adds formatted and Throwable variants to ILogger's calls. Each takes a class name first, and
 * CommonLogger puts it in front of the message text.
 */
package nova.android.loggercomponent.loggerInterface;

/*
 * 带className参数的Logger
 */
public interface ICommonLogger extends ILogger {

    void debug(String className, String format, Object... argArray);

    void info(String className, String format, Object... argArray);

    void warn(String className, String format, Object... argArray);

    void error(String className, String format, Object... argArray);

    void error(String className, String msg, Throwable t);

}
