/*
 * Process-wide registry that gives each executor at most one running monitor. Adding creates a
 * monitor with the given parameters and starts it only if the executor has none yet; removing
 * stops and forgets it. Both run under a lock on the map, so the check-then-put cannot race.
 */
package nova.android.threadpoolcomponent.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.threadpoolcomponent.BaseThreadPoolExecutor;

/**
 * 线程池监控管理(单例)
 */
public class ThreadPoolMonitorManager {
    private final Map<BaseThreadPoolExecutor, ThreadPoolMonitor> threadPoolMonitorMap = new ConcurrentHashMap<>();
    private final IBaseLogger logger = LoggerManager
            .getRunningLogger("ThreadPoolMonitorManager");

    public static ThreadPoolMonitorManager getInstance() {
        // Double-checked locking; the volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (ThreadPoolMonitorManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolMonitorManager();
                }
            }
        }
        return instance;
    }

    private ThreadPoolMonitorManager() {
    }

    private static volatile ThreadPoolMonitorManager instance;

    public void addMonitor(BaseThreadPoolExecutor executor, MonitorParamBuilder paramBuilder) {
        synchronized (threadPoolMonitorMap) {
            ThreadPoolMonitor monitor = new ThreadPoolMonitor(executor);
            monitor.setMonitorParamBuilder(paramBuilder);
            // On a duplicate the new monitor is neither stored nor started, and the existing one
            // keeps its old parameters.
            if (!threadPoolMonitorMap.containsKey(executor)) {
                threadPoolMonitorMap.put(executor, monitor);
                monitor.start();
            } else {
                logger.info("addMonitor: {} has already monitor", executor.getName());
            }
        }
    }

    public void removeMonitor(BaseThreadPoolExecutor executor) {
        synchronized (threadPoolMonitorMap) {
            final ThreadPoolMonitor monitor = threadPoolMonitorMap.remove(executor);
            // Null means the executor had no monitor, so nothing is stopped.
            if (monitor != null) {
                monitor.stop();
            }
        }
    }
}
