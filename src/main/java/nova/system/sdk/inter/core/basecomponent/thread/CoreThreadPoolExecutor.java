/*
 * Provides a process-wide general-purpose pool sized from the CPU count, with a bounded queue,
 * created once through getInstance(). Tasks passed to executeWithName get a "CoreThreadPool_"
 * prefix on their thread name while they run, and task failures are logged through the
 * "CoreThreadPoolExecutor" running logger.
 */
package nova.system.sdk.inter.core.basecomponent.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import nova.system.sdk.inter.core.basecomponent.logger.Interface.IBaseLogger;
import nova.system.sdk.inter.core.basecomponent.logger.LoggerManager;

public class CoreThreadPoolExecutor extends BaseThreadPoolExecutor {

    /**
     * 核心CPU数量
     **/
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 初始线程数量（最小线程数量
     **/
    private static final int INIT_THREAD_COUNT = CPU_COUNT + 1;

    /**
     * 最大允许的线程数量
     **/
    private static final int MAX_THREAD_COUNT = INIT_THREAD_COUNT + 20;

    /**
     * 空闲线程存活时间
     **/
    private static final long SURPLUS_THREAD_LIFE = 30L;

    private volatile static CoreThreadPoolExecutor instance;

    private final IBaseLogger logger;

    public static CoreThreadPoolExecutor getInstance() {
        if (instance == null) {
            synchronized (CoreThreadPoolExecutor.class) {
                if (instance == null) {
                    // On 8 CPUs this gives 9 core threads and at most 29: beyond 9 running tasks
                    // new ones wait in the 64-slot queue, extra threads start only once it is
                    // full, idle extras end after 30 seconds, and any further task is logged and
                    // dropped by the rejection handler.
                    instance = new CoreThreadPoolExecutor(INIT_THREAD_COUNT, MAX_THREAD_COUNT,
                            SURPLUS_THREAD_LIFE, TimeUnit.SECONDS, new ArrayBlockingQueue<>(64),
                            "CoreThreadPoolExecutor");
                }
            }
        }
        return instance;
    }

    CoreThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                           long keepAliveTime, TimeUnit unit,
                           BlockingQueue<Runnable> workQueue,
                           String poolName) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, poolName);
        logger = LoggerManager.getRunningLogger("CoreThreadPoolExecutor");
    }

    protected CoreThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                     long keepAliveTime, TimeUnit unit,
                                     BlockingQueue<Runnable> workQueue,
                                     ThreadFactory threadFactory,
                                     RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                workQueue, threadFactory, handler);
        logger = LoggerManager.getRunningLogger("CoreThreadPoolExecutor");
    }


    @Override
    protected IBaseLogger getLogger() {
        return logger;
    }

    public void executeWithName(AbstractNamedRunnable abstractNamedRunnable) {
        // Resolves to the String... overload, so "upload" becomes "CoreThreadPool_upload"; the
        // runnable keeps the new name, so submitting it again yields
        // "CoreThreadPool_CoreThreadPool_upload".
        abstractNamedRunnable.setName(AbstractNamedRunnable
                .makeThreadName("CoreThreadPool", abstractNamedRunnable.getName()));
        this.execute(abstractNamedRunnable);
    }
}
