/*
 * Rejection policy used by BaseThreadPoolExecutor's named-pool constructor. It logs the rejected
 * task and the executor, then throws, so the submitting caller gets a RejectedExecutionException
 * and the task never runs.
 */
package nova.android.threadpoolcomponent;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class DefaultRejectedExecutionHandler implements RejectedExecutionHandler {

    private final IBaseLogger runningLogger = LoggerManager.getRunningLogger("DefaultRejectedExecutionHandler");

    /**
     * The rejected task is logged and not run, and the submitting caller gets a
     * RejectedExecutionException.
     */
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // ThreadPoolExecutor.toString includes its run state, pool size, active thread count and
        // queued and completed task counts, so the log line shows how full the pool was.
        runningLogger.error("Task rejected, too many task! Runnable is : {}, executor is : {}",
                r.toString(), executor.toString());
        throw new RejectedExecutionException("Task " + r.toString() + " rejected from " + executor.toString());
    }
}
