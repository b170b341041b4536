/*
 * Default warn strategy: it only logs a fixed message and leaves the executor unchanged, so a
 * monitor without a chosen strategy just reports.
 */
package nova.android.threadpoolcomponent.monitor.strategy;

import java.util.concurrent.ThreadPoolExecutor;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class NoneWarnStrategy implements IWarnStrategy {
    private final IBaseLogger logger = LoggerManager
            .getRunningLogger("NoneWarnStrategy");

    @Override
    public void exeStrategy(ThreadPoolExecutor executor) {
        logger.info("none strategy");
    }
}
