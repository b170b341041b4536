/*
 * Lazily created singleton pool for long-running tasks, with 15 core threads, up to 60 threads,
 * and a SynchronousQueue that stores no tasks. Each submit must therefore be handed straight to an
 * idle or new thread. Before and after every task it logs the pool's size and task counters at
 * debug level. Task failures are logged by the base class.
 */
package nova.android.threadpoolcomponent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * <p>
 * desc:慎用
 * 可执行长时间耗时任务（常驻任务）的线程池
 */
public class ResidentThreadPoolExecutor extends BaseThreadPoolExecutor {

    /**
     * Example: while fewer than 15 threads exist, each submit starts a new one. Once all threads
     * are busy, a submit cannot queue and starts another thread, up to 60. With 60 busy, any
     * further submit is rejected and throws.
     */
    private final static int          INIT_THREAD_COUNT = 15;
    private final static int          MAX_THREAD_COUNT = 60;
    /**
     * Only threads above the 15 core threads end after 60 idle seconds. Core threads stay alive.
     */
    private final static long         SURPLUS_THREAD_LIFE = 60L;
    private final IBaseLogger runningLogger = LoggerManager.getRunningLogger("ResidentThreadPoolExecutor");
    private static volatile ResidentThreadPoolExecutor instance;

    /**
     * 获取常驻线程池对象
     *
     * @return 常驻线程池对象
     */
    public static ResidentThreadPoolExecutor getInstance() {
        if (instance == null) {
            synchronized (ResidentThreadPoolExecutor.class) {
                if (instance == null) {
                    instance = new ResidentThreadPoolExecutor(INIT_THREAD_COUNT,
                            MAX_THREAD_COUNT,
                            SURPLUS_THREAD_LIFE,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            "ResidentThreadPoolExecutor");
                }
            }
        }
        return instance;
    }

    @Override
    IBaseLogger getLogger() {
        return runningLogger;
    }

    private ResidentThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
            TimeUnit unit, BlockingQueue<Runnable> workQueue, String executor_name) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, executor_name);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // These counters are snapshots that other workers change concurrently. beforeExecute and
        // afterExecute run while this worker holds its task lock, so activeCount already includes
        // the current task in both places.
        int corePoolSize = getCorePoolSize();
        int size = getPoolSize();
        // 正在执行任务的个数
        int activeCount = getActiveCount();
        // 正在执行和正在等待执行任务的总数
        long taskCount = getTaskCount();
        // 线程池允许开辟的最大线程总数
        int maximumPoolSize = getMaximumPoolSize();
        // getTaskCount is cumulative. It counts every task ever scheduled, including finished
        // ones, so it keeps growing over the pool's life.
        runningLogger.debug("beforeExecute: coreSize = {}," + " poolSize = {},"
                + " activeCount = {}, taskCount = {}," + "maximumPoolSize = {}", corePoolSize, size,
                activeCount, taskCount, maximumPoolSize);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // Calling super first means any task failure is logged before the counters.
        super.afterExecute(r, t); // afterExecute方法中有出现异常时处理
        int corePoolSize = getCorePoolSize();
        int size = getPoolSize();
        // 正在执行任务的个数
        int activeCount = getActiveCount();
        // 正在执行和正在等待执行任务的总数
        long taskCount = getTaskCount();
        // 线程池允许开辟的最大线程总数
        int maximumPoolSize = getMaximumPoolSize();
        runningLogger.debug(
                "afterExecute: coreSize = {}, poolSize = {}, activeCount = {}, taskCount = {}, maximumPoolSize = {}",
                corePoolSize, size, activeCount, taskCount, maximumPoolSize);
    }
}
