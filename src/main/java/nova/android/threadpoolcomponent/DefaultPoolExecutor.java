/*
 * Provides a process-wide general-purpose pool, created lazily as a singleton with CPU count + 1
 * threads, a 64-slot bounded queue and a 30-second keep-alive. Around each task it registers the
 * worker thread with its own ThreadMonitor and removes it afterwards. The monitor's onTimeOut
 * callback is logged as an error. Failures are logged by the base class, and overflow goes to the
 * default rejection handler.
 */
package nova.android.threadpoolcomponent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * <p>
 * desc:默认线程池
 */
public class DefaultPoolExecutor extends BaseThreadPoolExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum are equal. On a 4-core device both are 5, so the pool never exceeds 5
     * threads. Once 5 tasks are running and 64 are queued, further submits are rejected.
     */
    private static final int INIT_THREAD_COUNT = CPU_COUNT + 1;
    private static final int MAX_THREAD_COUNT = INIT_THREAD_COUNT;
    private static final long SURPLUS_THREAD_LIFE = 30L;
    /**
     * Each pool instance owns one monitor, started in the constructor, so it lives as long as the
     * singleton.
     */
    private ThreadMonitor mThreadMonitor = new ThreadMonitor();
    private final IBaseLogger runningLogger = LoggerManager.getRunningLogger("DefaultPoolExecutor");
    private static volatile DefaultPoolExecutor instance;

    private DefaultPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, String poolName) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, poolName);
        // The listener is set before start() so that no timeout can fire without a handler.
        mThreadMonitor.setListener(new ThreadMonitor.ThreadMonitorListener() {
            @Override
            public void onTimeOut(long tid, ThreadMonitor.ThreadInfo info) {
                runningLogger.error("thread {} outTime, info = {}", tid, info.toString());
            }
        });
        mThreadMonitor.start();
    }

    public static DefaultPoolExecutor getInstance() {
        // This is double-checked locking. The volatile instance field lets threads that skip the
        // lock see a fully built pool.
        if (instance == null) {
            synchronized (DefaultPoolExecutor.class) {
                if (instance == null) {
                    instance = new DefaultPoolExecutor(INIT_THREAD_COUNT, MAX_THREAD_COUNT,
                            SURPLUS_THREAD_LIFE, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(64), "DefaultPoolExecutor"); //default的线程池，线程等待sec
                }
            }
        }
        return instance;
    }

    @Override
    IBaseLogger getLogger() {
        return runningLogger;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // beforeExecute runs on the worker about to run r, so currentThread() is t itself. The
        // monitor entry is keyed by that thread's id.
        mThreadMonitor.addThread(Thread.currentThread().getId(),
                new ThreadMonitor.ThreadInfo(Thread.currentThread().getName(), 10L));
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        // ThreadPoolExecutor calls afterExecute even when the task throws, so the monitor entry is
        // also removed for failed tasks, after the base class has logged the failure.
        mThreadMonitor.removeThread(Thread.currentThread().getId());
    }
}
