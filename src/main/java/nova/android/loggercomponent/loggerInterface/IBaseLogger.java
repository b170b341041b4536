/*
 * Logging calls without a tag: plain messages, {}-style format strings with arguments, and an
 * error call that carries a Throwable.
 */
package nova.android.loggercomponent.loggerInterface;

public interface IBaseLogger {

    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg);

    void debug(String format, Object... arguments);

    void info(String format, Object... arguments);

    void warn(String format, Object... arguments);

    void error(String msg, Object... arguments);

    void error(String msg, Throwable t);

}
