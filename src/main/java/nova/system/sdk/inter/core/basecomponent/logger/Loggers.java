/*
 * Caches one BaseLogger per tag for a single logger name, creating each logger the first time its
 * tag is asked for. Lookup and insert happen under the instance lock, so concurrent callers with
 * the same tag receive one shared logger.
 */
package nova.system.sdk.inter.core.basecomponent.logger;

import java.util.HashMap;
import java.util.Map;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger;
import nova.system.sdk.inter.core.basecomponent.logger.Interface.ILoggers;

class Loggers implements ILoggers {

    private String loggerType = LoggerContract.RunningLogger;
    public static final String TAG = "T";
    private Map<String, IBaseLogger> loggerMap = new HashMap<>();

    public Loggers(String loggerType) {
        this.loggerType = loggerType;
    }

    @Override
    public synchronized IBaseLogger getLogger(String TAG) {

        // Null and empty tags both map to "T", so all untagged callers share one logger.
        if (TAG == null || TAG.isEmpty()) {
            TAG = Loggers.TAG;
        }

        if (loggerMap.containsKey(TAG)) {
            return loggerMap.get(TAG);
        }

        IBaseLogger baseLogger = new BaseLogger(this.loggerType, TAG);
        loggerMap.put(TAG, baseLogger);
        return baseLogger;
    }
}
