/*
 * Declares logging calls at error, warn, info and debug levels, each taking a message, optionally
 * with format arguments or, for error, a Throwable cause.
 */
package nova.system.sdk.inter.core.basecomponent.logger.Interface;

public interface IBaseLogger {
    void error(String msg);

    void error(String msg, Throwable errorCause);

    void error(String msg, Object... args);

    void warn(String msg);

    void warn(String msg, Object... args);

    void info(String msg);

    void info(String msg, Object... args);

    void debug(String msg);

    void debug(String msg, Object... args);
}
