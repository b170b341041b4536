/*
 * Wraps CommonLogger so each logger instance carries one tag and attaches it to every message it
 * writes. Every method hands the tag and the caller's arguments to the matching tag-first method
 * of CommonLogger, which does the formatting and the output.
 */
package nova.system.sdk.inter.core.basecomponent.logger;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger;

public class BaseLogger extends CommonLogger implements IBaseLogger {

    /**
     * Keeps the value "##" only when the protected constructor is used; the public constructor
     * replaces it with the tag it is given.
     */
    private String TAG = "##";

    protected BaseLogger(String loggerName) {
        super(loggerName);
    }

    public BaseLogger(String loggerName, String TAG) {
        super(loggerName);
        this.TAG = TAG;
    }

    @Override
    public void debug(String message) {
        super.debug(this.TAG, message);
    }

    @Override
    public void info(String message) {
        super.info(this.TAG, message);
    }

    @Override
    public void warn(String message) {
        super.warn(this.TAG,message);
    }

    @Override
    public void error(String message) {
        super.error(this.TAG,message);
    }

    @Override
    public void debug(String format, Object... arguments) {
        // The arguments reach CommonLogger.getParams, which turns each null argument into the text
        // "null".
        super.debug(this.TAG,format,arguments);

    }

    @Override
    public void info(String format, Object... arguments) {
        super.info(this.TAG,format,arguments);
    }

    @Override
    public void warn(String format, Object... arguments) {
        super.warn(this.TAG,format,arguments);
    }

    @Override
    public void error(String format, Object... arguments) {
        super.error(this.TAG,format,arguments);
    }

    @Override
    public void error(String msg, Throwable t) {
        // A null Throwable here is replaced in CommonLogger with one whose message is "null
        // Throwable".
        super.error(this.TAG,msg,t);
    }
}
