/*
 * Writes log lines through an SLF4J logger chosen by name at construction. Each call first builds
 * one string from the tag and the message with checkParamsString and, for formatted calls, copies
 * the arguments with getParams. If the logger field is null, the same text goes to SystemLogger,
 * which prints to standard output or standard error.
 */
package nova.system.sdk.inter.core.basecomponent.logger;

import android.os.Build;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.ICommonLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonLogger implements ICommonLogger {

    /**
     * Set only in the constructors. The output methods test it on every call to choose SLF4J or
     * SystemLogger.
     */
    private Logger logger;
    private static String symbolString = " ";

    public CommonLogger() {
        this(LoggerContract.RunningLogger);
    }

    public CommonLogger(String loggerName) {
        // A null name falls back to the running logger name "R", so new CommonLogger(null) and new
        // CommonLogger("R") write to the same SLF4J logger.
        logger = LoggerFactory.getLogger(loggerName == null ? LoggerContract.RunningLogger : loggerName);
    }

    /**
     * Returns true only when android.os.Build loads and SDK_INT is not zero. Both other paths end
     * in false.
     */
    private static boolean isAndroidPlatform() {
        try {
            Class.forName("android.os.Build");
            if(Build.VERSION.SDK_INT != 0) {
                return true;
            }
        } catch(ClassNotFoundException ignored) {
        }

        try {
            Class.forName("java.util.Optional");
            return false;
        } catch(ClassNotFoundException ignored) {

        }

        return false;
    }

    @Override
    public void debug(String tag, String message) {

        // With tag "##" and message "hi", checkParamsString returns "## hi ", with a trailing
        // space. A null message gives just "## ".
        String value = checkParamsString(tag,message);

        if (logger != null) {
            logger.debug(value);
        }else{
            SystemLogger.debug(value);
        }
    }

    @Override
    public void info(String tag, String message) {
        String value = checkParamsString(tag,message);

        if (logger != null) {
            logger.info(value);
        }else{
            SystemLogger.info(value);
        }
    }

    @Override
    public void warn(String tag, String message) {
        String value = checkParamsString(tag,message);

        if (logger != null) {
            logger.warn(value);
        }else{
            SystemLogger.warn(value);
        }
    }

    @Override
    public void error(String tag, String message) {
        String value = checkParamsString(tag,message);

        if (logger != null) {
            logger.error(value);
        }else{
            SystemLogger.error(value);
        }
    }

    @Override
    public void debug(String tag, String format, Object... arguments) {
        String value = checkParamsString(tag,format);
        // An empty argument list comes back as null, so the formatted call passes no parameter
        // array.
        Object[] params = getParams(arguments);

        if (logger != null) {
            logger.debug(value,params);
        }else{
            SystemLogger.debug(value,params);
        }
    }

    @Override
    public void info(String tag, String format, Object... arguments) {
        String value = checkParamsString(tag,format);
        Object[] params = getParams(arguments);

        if (logger != null) {
            logger.info(value,params);
        }else{
            SystemLogger.info(value,params);
        }
    }

    @Override
    public void warn(String tag, String format, Object... arguments) {
        String value = checkParamsString(tag,format);
        Object[] params = getParams(arguments);

        if (logger != null) {
            logger.warn(value,params);
        }else{
            SystemLogger.warn(value,params);
        }
    }

    @Override
    public void error(String tag, String format, Object... arguments) {
        String value = checkParamsString(tag,format);
        Object[] params = getParams(arguments);

        if (logger != null) {
            logger.error(value,params);
        }else{
            SystemLogger.error(value,params);
        }
    }

    @Override
    public void error(String tag, String msg, Throwable t) {
        //第二个参数如果为null，调用slif4j里面的任何方法都不会输出日志，这里如果是空的，直接换成一个固定字符串，打出null Throwable，同时输出t
        if (isParamsNull(t)) {
            t = new Throwable("null Throwable");
        }

        String value = checkParamsString(tag,msg);
        if (logger != null) {
            logger.error(value,t);
        }else{
            SystemLogger.error(value,t);
        }
    }

    /**
     * Returns true for a null array, an empty array, or any null element. Each of these cases also
     * writes an error line through SystemLogger.
     */
    public static boolean isParamsNull(Object... params) {

        if (params == null || (params != null && params.length <= 0)) {
            SystemLogger.error("params is null !!! please check again !!!!");
            return true;
        }
        for (Object param : params) {
            if (param == null) {
                SystemLogger.error("params is null !!! please check again !!!!");
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the text of every non-null parameter and puts a single space after each, skipping
     * nulls. For example, ("A", null, "B") gives "A B ". A null or empty array logs an error and
     * returns an empty string. The tag-and-message calls always pass two elements, so only direct
     * callers can reach that branch.
     */
    public static String checkParamsString(Object... params) {

        String ret = "";

        if (params == null || (params != null && params.length <= 0)) {
            SystemLogger.error("all params is null !!! please check again !!!!");
            return ret;
        }

        for (Object param : params) {
            if (null == param) {
                continue;
            }
            ret = ret.concat(param.toString()).concat(symbolString);
        }

        return ret;
    }

    /**
     * Returns a copy of the same length, with each null replaced by a StringBuffer holding "null".
     * For example, (1, null) becomes [1, "null"]. A null or empty input returns null, not an empty
     * array.
     */
    public static Object[] getParams(Object... params) {

        Object[] objparam = null;

        if (params == null || (params != null && params.length <= 0)) {
            return objparam;
        }

        objparam = new Object[params.length];
        int i = 0;

        for (Object param : params) {
            if (param == null) {
                objparam[i++] = new StringBuffer("null");
                continue;
            }

            objparam[i++] = param;
        }

        return objparam;

    }
}
