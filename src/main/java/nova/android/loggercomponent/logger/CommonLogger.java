/*
 * Routes log calls at four levels either to SLF4J or to the console. The constructor gets an SLF4J
 * Logger only on Android; elsewhere logger stays null and every call falls through to
 * SystemLogger. Each call first joins className and the message into one string with
 * checkParamsString. Formatted calls also pass their arguments through getParams, so that null
 * values print as "null".
 */
package nova.android.loggercomponent.logger;

import android.os.Build;

import nova.android.loggercomponent.loggerInterface.ICommonLogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * 通用logger
 */
public class CommonLogger implements ICommonLogger {
    /**
     * Appended after each joined part, so the output always ends with a trailing space.
     */
    private static String symbolString = " ";
    // TODO java日志要统一（java log interface），目前暂时用slf4j
    private Logger logger;

    public CommonLogger() {
        this(LoggerContract.RunningLogger);
    }

    /**
     * A null name falls back to RunningLogger, so LoggerManager can pass null through.
     */
    public CommonLogger(String loggerName) {
        if (loggerName == null) {
            loggerName = LoggerContract.RunningLogger;
        }

        // If this check fails, logger stays null for the life of the object, and every method here
        // writes through SystemLogger instead.
        if (isAndroidPlatform()) {
            logger = LoggerFactory.getLogger(loggerName);
        }
    }

    /**
     * Returns true only when android.os.Build loads and reports a non-zero SDK_INT. When that
     * class is missing, the method returns false.
     */
    private static boolean isAndroidPlatform() {
        try {
            Class.forName("android.os.Build");
            return Build.VERSION.SDK_INT != 0;
        } catch (ClassNotFoundException e) {
            //continue regardless of error
        }

        try {
            Class.forName("java.util.Optional");
        } catch (ClassNotFoundException e) {
            //continue regardless of error
        }

        return false;
    }

    @Override
    public void debug(String className, String message) {
        // The message becomes "className message ", for example ("Foo", "hi") gives "Foo hi ". A
        // null className is skipped, so (null, "hi") gives "hi ".
        message = checkParamsString(className, message);
        if (logger != null) {
            logger.debug(message);
        } else {
            SystemLogger.debug(message);
        }
    }

    @Override
    public void info(String className, String message) {
        message = checkParamsString(className, message);
        if (logger != null) {
            logger.info(message);
        } else {
            SystemLogger.info(message);
        }
    }

    @Override
    public void warn(String className, String message) {
        message = checkParamsString(className, message);
        if (logger != null) {
            logger.warn(message);
        } else {
            SystemLogger.warn(message);
        }
    }

    @Override
    public void error(String className, String message) {
        message = checkParamsString(className, message);
        if (logger != null) {
            logger.error(message);
        } else {
            SystemLogger.error(message);
        }
    }

    @Override
    public void debug(String className, String format, Object... arguments) {
        format = checkParamsString(className, format);
        // The arguments are copied with nulls replaced. An empty or null array yields null.
        Object[] args = getParams(arguments);
        if (logger != null) {
            logger.debug(format, args);
        } else {
            SystemLogger.debug(format, args);
        }
    }

    @Override
    public void info(String className, String format, Object... arguments) {
        format = checkParamsString(className, format);
        Object[] args = getParams(arguments);
        if (logger != null) {
            logger.info(format, args);
        } else {
            SystemLogger.info(format, args);
        }
    }

    @Override
    public void warn(String className, String format, Object... arguments) {
        format = checkParamsString(className, format);
        Object[] args = getParams(arguments);
        if (logger != null) {
            logger.warn(format, args);
        } else {
            SystemLogger.warn(format, args);
        }
    }

    @Override
    public void error(String className, String format, Object... arguments) {
        format = checkParamsString(className, format);
        Object[] args = getParams(arguments);
        if (logger != null) {
            logger.error(format, args);
        } else {
            SystemLogger.error(format, args);
        }
    }

    @Override
    public void error(String className, String msg, Throwable t) {
        // A null Throwable becomes a placeholder, so the error overload still receives a non-null
        // exception to print.
        if (isParamsNull(t)) {
            t = new Throwable("null Throwable");
        }

        msg = checkParamsString(className, msg);
        if (logger != null) {
            logger.error(msg, t);
        } else {
            SystemLogger.error(msg, t);
        }
    }

    /**
     * Returns true, and writes a console error, when the array is null, is empty or holds any null
     * element.
     */
    public static boolean isParamsNull(Object... args) {
        if (args == null || args.length <= 0) {
            SystemLogger.error("params is null !!! please check again !!!!");
            return true;
        }

        for (Object arg : args) {
            if (arg == null) {
                SystemLogger.error("params is null !!! please check again !!!!");
                return true;
            }
        }

        return false;
    }

    /**
     * Joins the non-null arguments' toString values, each followed by a space. With no arguments
     * at all it logs an error and returns "".
     */
    public static String checkParamsString(Object... args) {
        String ret = "";
        if (args != null && args.length > 0) {
            for (Object arg : args) {
                if (arg != null) {
                    ret = ret + arg.toString() + symbolString;
                }
            }
        } else {
            SystemLogger.error("all params is null !!! please check again !!!!");
        }
        return ret;
    }

    /**
     * Example: [null, 5] becomes [StringBuffer "null", 5]. The result keeps the input's length and
     * order.
     */
    public static Object[] getParams(Object... args) {
        Object[] ret = null;
        if (args != null && args.length > 0) {
            int count = 0;
            ret = new Object[args.length];
            for (Object arg : args) {
                if (arg == null) {
                    ret[count] = new StringBuffer("null"); // 避免使用null而出现crash
                } else {
                    ret[count] = arg;
                }
                count++;
            }
        }
        return ret;
    }

}
