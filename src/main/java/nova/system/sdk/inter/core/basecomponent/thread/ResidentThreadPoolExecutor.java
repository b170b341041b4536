/*
 * Provides a process-wide pool for long-lived tasks, created once through getInstance(), that
 * hands each task straight to a thread instead of queueing it. Around every task it logs the
 * pool's core size, current size, active count, task count and maximum at debug level, after the
 * base class has logged any failure.
 */
package nova.system.sdk.inter.core.basecomponent.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger;
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager;

public class ResidentThreadPoolExecutor extends BaseThreadPoolExecutor {

    /**
     * 初始线程数量（最小线程数量
     **/
    private static final int INIT_THREAD_COUNT = 15;

    /**
     * 最大允许的线程数量
     **/
    private static final int MAX_THREAD_COUNT = 60;

    /**
     * 空闲线程存活时间
     **/
    private static final long SURPLUS_THREAD_LIFE = 60L;

    private volatile static ResidentThreadPoolExecutor instance;

    private final IBaseLogger runningLogger;

    public static ResidentThreadPoolExecutor getInstance() {
        if (instance == null) {
            synchronized (ResidentThreadPoolExecutor.class) {
                if (instance == null) {
                    // With a SynchronousQueue nothing waits: the first 15 tasks each start a core
                    // thread, later ones go to an idle thread or start a new one up to 60 threads,
                    // and a 61st concurrent task is rejected and only logged; threads above 15 end
                    // after 60 idle seconds.
                    instance = new ResidentThreadPoolExecutor(INIT_THREAD_COUNT, MAX_THREAD_COUNT,
                            SURPLUS_THREAD_LIFE, TimeUnit.SECONDS, new SynchronousQueue<>(),
                            "ResidentThreadPoolExecutor");
                }
            }
        }
        return instance;
    }

    private ResidentThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                       long keepAliveTime, TimeUnit unit,
                                       BlockingQueue<Runnable> workQueue,
                                       String poolName) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, poolName);
        runningLogger = LoggerManager.getRunningLogger("ResidentThreadPoolExecutor");
    }

    @Override
    protected IBaseLogger getLogger() {
        return runningLogger;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        runningLogger.debug("beforeExecute: coreSize = {}, poolSize = {}, " +
                        "activeCount = {}, taskCount = {},maximumPoolSize = {}" ,
                getCorePoolSize() , getPoolSize() ,getActiveCount(),
                getTaskCount(), getMaximumPoolSize());
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // The base call runs first, so a failing task's error is logged before the counts.
        super.afterExecute(r, t);
        runningLogger.debug("afterExecute: coreSize = {}, poolSize = {}, " +
                        "activeCount = {}, taskCount = {}, maximumPoolSize = {}" ,
                getCorePoolSize() , getPoolSize() ,
                getActiveCount(),getTaskCount(),getMaximumPoolSize());
    }

}
