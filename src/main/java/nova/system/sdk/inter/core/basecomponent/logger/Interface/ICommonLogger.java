/*
 * Declares error, warn, info and debug logging calls where every call takes a tag string before
 * the message, with optional arguments, and error also accepts a Throwable.
 */
package nova.system.sdk.inter.core.basecomponent.logger.Interface;

public interface ICommonLogger {
    void error(String tag, String msg);

    void error(String tag, String msg, Object... args);

    void error(String tag, String msg, Throwable errorCause);

    void warn(String tag, String msg);

    void warn(String tag, String msg, Object... args);

    void info(String tag, String msg);

    void info(String tag, String msg, Object... args);

    void debug(String tag, String msg);

    void debug(String tag, String msg, Object... args);
}
