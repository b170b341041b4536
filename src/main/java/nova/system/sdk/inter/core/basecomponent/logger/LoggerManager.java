/*
 * Hands out tagged loggers from a two-level cache: one Loggers per logger name, and inside it one
 * BaseLogger per tag. Repeated calls with the same name and tag therefore return the same
 * instance. The named getters only fill in a name from LoggerContract.
 */
package nova.system.sdk.inter.core.basecomponent.logger;

import java.util.HashMap;
import java.util.Map;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger;
import nova.system.sdk.inter.core.basecomponent.logger.Interface.ILoggers;
import nova.system.sdk.inter.core.basecomponent.logger.loggerconfig.NovaProcessConverter;

public class LoggerManager {

    /**
     * Plain HashMap guarded by the class lock held in getLogger, so the check-then-put is atomic when
     * threads race.
     */
    private static Map<String, ILoggers> loggersMap = new HashMap<>();

    /**
     * A null loggerName is a valid HashMap key. It gets its own Loggers entry, yet its loggers
     * still write to SLF4J logger "R", because CommonLogger maps a null name to "R".
     */
    public static synchronized IBaseLogger getLogger(String loggerName, String TAG) {
        ILoggers loggers;

        if (loggersMap.containsKey(loggerName)) {
            loggers = loggersMap.get(loggerName);
        } else {
            loggers = new Loggers(loggerName);
            loggersMap.put(loggerName ,loggers);
        }

        // Tag lookup and creation are synchronized on the Loggers instance, separately from the
        // class lock held here.
        return loggers.getLogger(TAG);
    }

    public static IBaseLogger getRunningLogger(String TAG) {
        return getLogger(LoggerContract.RunningLogger, TAG);
    }

    public static IBaseLogger getPlayerLogger(String TAG) {
        return getLogger(LoggerContract.PlayerLogger, TAG);
    }
    public static IBaseLogger getMobileLogger(String TAG) {
        return getLogger(LoggerContract.MobileLogger, TAG);
    }

    public static IBaseLogger getUpdateLogger(String TAG) {
        return getLogger(LoggerContract.UpdateLogger, TAG);
    }

    public static IBaseLogger getCrashLogger(String TAG) {
        return getLogger(LoggerContract.CrashLogger, TAG);
    }

    /**
     * Only forwards the name to NovaProcessConverter and does not touch the cached loggers.
     */
    public static void setProcessName(String processName) {
        NovaProcessConverter.setProcessName(processName);
    }
}
