/*
 * Fixed-tag front end for CommonLogger. Each IBaseLogger call is forwarded to the matching
 * CommonLogger method with TAG as the shortcut, so every line reads "<tag> <message>" in the named
 * SLF4J logger.
 */
package novj.publ.logger;

import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class BaseLogger extends CommonLogger implements IBaseLogger {

    /**
     * The protected constructor keeps this default, so subclasses that pass only a logger name log
     * with this tag.
     */
    private String TAG = "##";

    protected BaseLogger(String logger) {
        super(logger);
    }

    public BaseLogger(String logger, String tag) {
        super(logger);
        TAG = tag;
    }
    @Override
    public void info(String content) {
        super.info(TAG, content);
    }

    @Override
    public void warn(String content) {
        super.warn(TAG, content);
    }

    @Override
    public void error(String content) {
        super.error(TAG, content);
    }

    /**
     * Overload resolution picks this over the varargs form when exactly one argument follows the
     * format. CommonLogger null-checks this path, so a null argument drops the message and prints
     * an error line through SystemLogger.
     */
    public void info(String format, Object obj) {
        super.info(TAG, format, obj);
    }

    public void warn(String format, Object obj) {
        super.warn(TAG, format, obj);
    }

    public void error(String format, Object obj) {
        super.error(TAG, format, obj);
    }

    public void info(String format, Object firstArg, Object secondArg) {
        super.info(TAG, format, firstArg, secondArg);
    }

    public void error(String format, Object firstArg, Object secondArg) {
        super.error(TAG, format, firstArg, secondArg);
    }

    @Override
    public void info(String format, Object... args) {
        super.info(TAG, format, args);
    }

    @Override
    public void debug(String content) {
        super.debug(TAG, content);
    }

    @Override
    public void debug(String format, Object... args) {
        super.debug(TAG, format, args);
    }

    @Override
    public void warn(String format, Object... args) {
        super.warn(TAG, format, args);
    }

    @Override
    public void error(String format, Object... args) {
        super.error(TAG, format, args);
    }

    /**
     * A Throwable second argument resolves here rather than to error(String, Object), because
     * Throwable is the more specific type, so the stack trace is passed to SLF4J.
     */
    @Override
    public void error(String content, Throwable throwable) {
        super.error(TAG, content, throwable);
    }
}
