/*
 * Handles tasks a pool cannot accept by logging the task and the executor's toString, which shows
 * its pool and queue counts, as an error; the task is not run and no exception reaches the caller
 * of execute().
 */
package nova.system.sdk.inter.core.basecomponent.thread;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger;
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager;

public class DefaultRejectedExecutionHandler implements RejectedExecutionHandler {

    private final IBaseLogger runningLogger =
            LoggerManager.getRunningLogger("DefaultRejectedExecutionHandler");

    public DefaultRejectedExecutionHandler() {
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        runningLogger.error("Task rejected, too many task! Runnable is : {}, " +
                "executor is : {}", r.toString(), executor.toString());
    }
}
