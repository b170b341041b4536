/*
 * Raises an overloaded executor's maximum pool size when called as a warn strategy: by the core
 * size in auto mode, or by a fixed step in any other mode, never past the threshold cap.
 */
package nova.android.threadpoolcomponent.monitor.strategy;

import java.util.concurrent.ThreadPoolExecutor;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

/**
 * 动态扩容(最大线程数)
 */
public class DynamicExtendWarnStrategy implements IWarnStrategy {
    // 扩展模式：自增长
    public static final int EXTEND_AUTO = 0;
    // 扩展模式：依据步长
    public static final int EXTEND_STEP = 1;
    private static final int DEFAULT_THRESHOLD = 100;

    private int extendMode = EXTEND_AUTO;

    /**
     * 动态增长maxPoolSize的步长
     */
    private int maxPoolSizeStep = 0;

    /**
     * 动态增长的阈值, 即最大线程池大小不能大于这个值
     */
    private int threshold = DEFAULT_THRESHOLD;

    private final IBaseLogger logger = LoggerManager
            .getRunningLogger("DynamicExtendWarnStrategy");


    public DynamicExtendWarnStrategy(int extendMode, int maxPoolSizeStep) {
        this.extendMode = extendMode;
        this.maxPoolSizeStep = maxPoolSizeStep;
    }

    public DynamicExtendWarnStrategy(int extendMode, int maxPoolSizeStep, int threshold) {
        this(extendMode, maxPoolSizeStep);
        this.threshold = threshold;
    }

    @Override
    public void exeStrategy(ThreadPoolExecutor executor) {
        int corePoolSize = executor.getCorePoolSize();
        int maxPoolSize = executor.getMaximumPoolSize();
        // Skips growth once core plus max reaches the cap, even though only max is changed; with
        // cap 100, core 40 and max 60 nothing happens.
        if (corePoolSize + maxPoolSize >= threshold) {
            logger.error("exeStrategy: corePoolSize {} + maxPoolSize {} >= {}", corePoolSize, maxPoolSize, threshold);
            return;
        }

        int newMaxPoolSize = calNewMaxPoolSize(corePoolSize, maxPoolSize);
        logger.info("exeStrategy: newMaxPoolSize={}", newMaxPoolSize);
        // Example: core 4, max 8, cap 100 gives 12 in auto mode or 10 with step 2; the clamp
        // matters only in step mode, where core 4, max 90 and step 20 give 110, cut to 100.
        executor.setMaximumPoolSize(Math.min(newMaxPoolSize, threshold));
    }

    public int calNewMaxPoolSize(int corePoolSize, int maxPoolSize) {
        return maxPoolSize + (extendMode == EXTEND_AUTO ? corePoolSize : maxPoolSizeStep);
    }
}
