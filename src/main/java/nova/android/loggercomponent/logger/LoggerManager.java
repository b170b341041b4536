/*
 * Hands out shared IBaseLogger instances looked up first by logger name, then by class name.
 * getLogger finds or creates one Loggers per name, and that Loggers caches one BaseLogger per
 * class, so the same pair always returns the same object. The named helpers fix the logger name.
 * setProcessName only forwards to NovaProcessConverter.
 */
package nova.android.loggercomponent.logger;

import java.util.HashMap;
import java.util.Map;

import nova.android.loggercomponent.convert.NovaProcessConverter;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.loggercomponent.loggerInterface.ILoggers;

/*
 * Logger管理
 */
public class LoggerManager {
    private static Map<String, ILoggers> loggersMap = new HashMap<String, ILoggers>();

    /**
     * Synchronized so that two threads asking for the same new name cannot both create and store a
     * Loggers. A null loggerName becomes its own map key; its loggers still log under
     * RunningLogger because CommonLogger replaces the null name.
     */
    public static synchronized IBaseLogger getLogger(String loggerName, String className) {
        ILoggers loggers = null;
        if (loggersMap.containsKey(loggerName)) {
            loggers = loggersMap.get(loggerName);
        }
        else {
            loggers = new Loggers(loggerName);
            loggersMap.put(loggerName, loggers);
        }
        return loggers.getLogger(className);
    }

    public static IBaseLogger getRunningLogger(String className) {
        return LoggerManager.getLogger(LoggerContract.RunningLogger, className);
    }

    public static IBaseLogger getPlayerLogger(String className) {
        return LoggerManager.getLogger(LoggerContract.PlayerLogger, className);
    }

    public static IBaseLogger getCrashLogger(String className) {
        return LoggerManager.getLogger(LoggerContract.CrashLogger, className);
    }

    public static IBaseLogger getUpdateLogger(String className) {
        return LoggerManager.getLogger(LoggerContract.UpdateLogger, className);
    }
    
    /* 当前进程名 */
    public static void setProcessName(String name) {
        NovaProcessConverter.setProcessName(name);
    }
}
