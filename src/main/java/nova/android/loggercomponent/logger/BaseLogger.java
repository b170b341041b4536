/*
 * Binds one fixed tag to a CommonLogger so that callers pass only the message. Every IBaseLogger
 * method forwards to the CommonLogger overload that takes the tag as its first argument, and that
 * overload puts the tag in front of the text.
 */
package nova.android.loggercomponent.logger;

import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/*
 * 基础Logger
 */
public class BaseLogger extends CommonLogger implements IBaseLogger {

    /**
     * Stays "##" when the one-argument constructor is used, as the subclasses without a class name
     * do. The two-argument constructor replaces it with the class name.
     */
    private String TAG = "##";

    protected BaseLogger(String loggerName) {
        super(loggerName);
    }

    public BaseLogger(String loggerName, String className) {
        super(loggerName);
        this.TAG = className;
    }

    @Override
    public void debug(String msg) {
        super.debug(TAG, msg);
    }

    @Override
    public void info(String msg) {
        super.info(TAG, msg);
    }

    @Override
    public void warn(String msg) {
        super.warn(TAG, msg);
    }

    @Override
    public void error(String msg) {
        super.error(TAG, msg);
    }

    @Override
    public void debug(String format, Object... arguments) {
        super.debug(TAG, format, arguments);
    }

    @Override
    public void info(String format, Object... arguments) {
        super.info(TAG, format, arguments);
    }

    @Override
    public void warn(String format, Object... arguments) {
        super.warn(TAG, format, arguments);
    }

    @Override
    public void error(String msg, Object... arguments) {
        super.error(TAG, msg, arguments);
    }

    /**
     * Java picks this overload over the varargs one whenever the second argument's static type is
     * a Throwable.
     */
    @Override
    public void error(String msg, Throwable e) {
        super.error(TAG, msg, e);
    }
}
