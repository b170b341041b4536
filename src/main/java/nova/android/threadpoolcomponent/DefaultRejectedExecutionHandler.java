package nova.android.threadpoolcomponent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class DefaultRejectedExecutionHandler implements RejectedExecutionHandler {

    private final IBaseLogger runningLogger = LoggerManager.getRunningLogger("DefaultRejectedExecutionHandler");

    /**
     * The rejected task is only logged. It is not run, and the submitting caller gets no
     * exception.
     */
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        runningLogger.error("Task rejected, too many task! Runnable is : {}, executor is : {}",
                r.toString(), executor.toString());
    }
}
