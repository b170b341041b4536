/*
 * Lazily created singleton pool for video playback work, with exactly four threads, a 16-slot
 * bounded queue and the player logger. Task failures are logged by the base class, and overflow is
 * rejected through the default rejection handler, which throws to the submitter.
 */
package nova.android.threadpoolcomponent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * <p>
 * desc:视频播放时用到的线程池
 */
public class PlayerThreadPoolExecutor extends BaseThreadPoolExecutor {

    /**
     * Core and maximum are both 4, so the pool never grows past four threads. With four tasks
     * running and 16 waiting, the 21st outstanding submit is rejected with a
     * RejectedExecutionException.
     */
    private static final int INIT_THREAD_COUNT = 4;
    private static final int MAX_THREAD_COUNT = 4;
    private static final long SURPLUS_THREAD_LIFE = 60L;    //闲余线程存活时间
    private final IBaseLogger runningLogger = LoggerManager.getPlayerLogger("PlayerThreadPoolExecutor");
    private static volatile PlayerThreadPoolExecutor instance;

    public static PlayerThreadPoolExecutor getInstance() {
        // This is double-checked locking. The volatile instance lets callers that skip the lock
        // see a fully constructed pool.
        if (null == instance) {
            synchronized (PlayerThreadPoolExecutor.class) {
                if (null == instance) {
                    instance = new PlayerThreadPoolExecutor(INIT_THREAD_COUNT , MAX_THREAD_COUNT, SURPLUS_THREAD_LIFE, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(16), "PlayerThreadPoolExecutor");
                }
            }
        }
        return instance;
    }

    /**
     * The arguments go to the base constructor that installs NamedThreadFactory, so workers are
     * named PlayerThreadPoolExecutor-1 to PlayerThreadPoolExecutor-4.
     */
    private PlayerThreadPoolExecutor(int mInitThreadCount, int mMaxThreadCount, long mSurplusThreadLife, TimeUnit seconds, BlockingQueue<Runnable> arrayBlockingQueue, String playerThreadPoolExecutor) {
        super(mInitThreadCount, mMaxThreadCount, mSurplusThreadLife, seconds, arrayBlockingQueue, playerThreadPoolExecutor);
    }

    @Override
    IBaseLogger getLogger() {
        return runningLogger;
    }
}
