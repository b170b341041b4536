/*
 * Four level calls, each taking a class name and a finished message string.
 */
package nova.android.loggercomponent.loggerInterface;

/*
 * 基础Logger
 */
public interface ILogger {

    void debug(String className, String msg);

    void info(String className, String msg);

    void warn(String className, String msg);

    void error(String className, String msg);

}
