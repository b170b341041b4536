/*
 * Provides a singleton, created through a holder class loaded on the first getInstance(), that
 * wraps a one-thread scheduled executor, so all its jobs run one at a time and a slow job delays
 * the rest.
 */
package nova.system.sdk.inter.core.basecomponent.thread;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SystemScheduledExecutorService {
    private final ScheduledExecutorService service = new ScheduledThreadPoolExecutor(1);

    private SystemScheduledExecutorService(){}

    public static SystemScheduledExecutorService getInstance() {
        return SystemScheduledExecutorService.INSTANCE.SYSTEM_SCHEDULED_EXECUTOR_SERVICE;
    }

    public ScheduledFuture addJob(Runnable job, long initialDelay, long period, TimeUnit unit) {
        return service.scheduleAtFixedRate(job, initialDelay, period, unit);
    }
    public ScheduledFuture addJob(Runnable job, long delay, TimeUnit unit) {
        return service.schedule(job, delay, unit);
    }

    public void release() {
        if(!service.isShutdown()){
            // The executor is never recreated, so addJob after release throws
            // RejectedExecutionException from the executor.
            service.shutdownNow();
        }
    }

    private static class INSTANCE{
        private static final SystemScheduledExecutorService SYSTEM_SCHEDULED_EXECUTOR_SERVICE = new SystemScheduledExecutorService();
    }
}
