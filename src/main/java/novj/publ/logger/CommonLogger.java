/*
 * Formats log lines and routes them. Each method prefixes a message or SLF4J "{}" format with a
 * shortcut and one space, then hands it to the SLF4J logger chosen at construction, or to
 * SystemLogger when that reference is null. The two- and three-argument methods first reject null
 * inputs through isParamsNull; the four-argument and varargs forms have no such check.
 */
package novj.publ.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonLogger {
    private Logger logger = null;
    /**
     * Separator between shortcut and message. It is static and non-final, so one value is shared
     * by every instance.
     */
    private static String symbolString = " ";

    public CommonLogger(String loggerName) {
        // A null name falls back to LoggerContract.RunningLogger as read at this moment, so all
        // such instances share the "Running" logger.
        loggerName = loggerName == null ? LoggerContract.RunningLogger : loggerName;
        logger = LoggerFactory.getLogger(loggerName);
    }

    public void info(String shortcut, String content) {
        // If shortcut or content is null, the message is dropped: nothing reaches SLF4J, and only
        // SystemLogger's error line is printed.
        if (isParamsNull(shortcut, content)) {
            return;
        }
        String newContent = shortcut + symbolString + content;
        if (logger != null) {
            logger.info(newContent);
        } else {
            SystemLogger.info(newContent);
        }
    }

    public void warn(String shortcut, String content) {
        if (isParamsNull(shortcut, content)) {
            return;
        }
        String newContent = shortcut + symbolString + content;
        if (logger != null) {
            logger.warn(newContent);
        } else {
            SystemLogger.warn(newContent);
        }
    }

    public void error(String shortcut, String content) {
        if (isParamsNull(shortcut, content)) {
            return;
        }
        String newContent = shortcut + symbolString + content;
        if (logger != null) {
            logger.error(newContent);
        } else {
            SystemLogger.error(newContent);
        }
    }

    public void info(String shortcut, String format, Object obj) {
        if (isParamsNull(shortcut, format, obj)) {
            return;
        }
        // The format is joined to the shortcut before SLF4J substitutes obj, so any "{}" inside
        // the shortcut is filled too. For example, shortcut "##", format "id={}" and obj 7 log "##
        // id=7".
        String newContent = shortcut + symbolString + format;
        if (logger != null) {
            logger.info(newContent, obj);
        } else {
            SystemLogger.info(newContent, obj);
        }
    }

    public void warn(String shortcut, String format, Object obj) {
        if (isParamsNull(shortcut, format, obj)) {
            return;
        }
        String newContent = shortcut + symbolString + format;
        if (logger != null) {
            logger.warn(newContent, obj);
        } else {
            SystemLogger.warn(newContent, obj);
        }
    }

    public void error(String shortcut, String format, Object obj) {
        if (isParamsNull(shortcut, format, obj)) {
            return;
        }
        String newContent = shortcut + symbolString + format;
        if (logger != null) {
            logger.error(newContent, obj);
        } else {
            SystemLogger.error(newContent, obj);
        }
    }

    public void info(String shortcut, String format, Object firstArg, Object secondArg) {
        // String.concat throws NullPointerException for a null shortcut or format, because this
        // path has no isParamsNull guard.
        String newContent = shortcut.concat(symbolString).concat(format);
        if (logger != null) {
            logger.info(newContent, firstArg, secondArg);
        } else {
            SystemLogger.info(newContent, firstArg, secondArg);
        }
    }

    public void error(String shortcut, String format, Object firstArg, Object secondArg) {
        String newContent = shortcut.concat(symbolString).concat(format);
        if (logger != null) {
            logger.error(newContent, firstArg, secondArg);
        } else {
            SystemLogger.error(newContent, firstArg, secondArg);
        }
    }

    public void info(String shortcut, String format, Object... args) {
        String newContent = shortcut.concat(symbolString).concat(format);
        if (logger != null) {
            logger.info(newContent, args);
        } else {
            SystemLogger.info(newContent, args);
        }
    }

    public void debug(String shortcut, String format, Object... args) {
        logger.debug(shortcut.concat(symbolString).concat(format), args);
    }

    public void warn(String shortcut, String format, Object... args) {
        String newContent = shortcut.concat(symbolString).concat(format);
        if (logger != null) {
            logger.warn(newContent, args);
        } else {
            SystemLogger.warn(newContent, args);
        }
    }

    public void error(String shortcut, String format, Object... args) {
        String newContent = shortcut.concat(symbolString).concat(format);
        if (logger != null) {
            logger.error(newContent, args);
        } else {
            SystemLogger.error(newContent, args);
        }
    }

    public void error(String shortcut, String content, Throwable throwable) {
        String newContent = shortcut.concat(symbolString).concat(content);
        if (logger != null) {
            logger.error(newContent, throwable);
        } else {
            SystemLogger.error(newContent, throwable);
        }
    }

    /**
     * Returns true and prints one SystemLogger error line when the array is null or empty or any
     * element is null. For example, ("##", null) returns true and ("##", "x") returns false.
     */
    public static boolean isParamsNull(Object... objs) {
        if (objs == null || objs.length <= 0) {
            SystemLogger.error("params is null !!! please check again !!!!");
            return true;
        }
        for (Object param : objs) {
            if (param == null) {
                SystemLogger.error("params is null !!! please check again !!!!");
                return true;
            }
        }
        return false;
    }
}
