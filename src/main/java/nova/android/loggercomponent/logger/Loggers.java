/*
 * Caches one BaseLogger per class name, all sharing the single logger name given to the
 * constructor.
 */
package nova.android.loggercomponent.logger;

import java.util.HashMap;
import java.util.Map;

import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.loggercomponent.loggerInterface.ILoggers;

class Loggers implements ILoggers {
    public static final String TAG = "T";

    private Map<String, IBaseLogger> loggerMap = new HashMap<String, IBaseLogger>();
    private String loggerType = LoggerContract.RunningLogger;

    public Loggers(String loggerName) {
        this.loggerType = loggerName;
    }

    @Override
    public synchronized IBaseLogger getLogger(String className) {
        // Null and empty class names share one logger tagged "T".
        if (className == null || className.isEmpty()) {
            className = TAG;
        }

        IBaseLogger logger = null;
        if (loggerMap.containsKey(className)) {
            logger = loggerMap.get(className);
        }
        else {
            logger = new BaseLogger(loggerType, className);
            loggerMap.put(className, logger);
            // Only a first creation writes this line, through the new logger, giving the type and
            // the cache size. For example, the first class under "[R]" logs "[R]" and 1.
            logger.info("Loggers:{},{}", loggerType, loggerMap.size());
        }

        return logger;
    }
}
