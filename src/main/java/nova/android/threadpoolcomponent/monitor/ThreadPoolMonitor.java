/*
 * Polls one executor on its own HandlerThread: start posts a first check after 30 seconds, each
 * check compares the active-thread percentage with the threshold, runs the warn strategy when it
 * is reached, and reposts itself after the configured period. The parameters are read afresh on
 * every check, so a builder set later applies from the next check.
 */
package nova.android.threadpoolcomponent.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;
import nova.android.threadpoolcomponent.BaseThreadPoolExecutor;

/**
 * 线程池单个监控
 */
public class ThreadPoolMonitor {
    private final IBaseLogger logger = LoggerManager
            .getRunningLogger("ThreadPoolMonitor");

    private final BaseThreadPoolExecutor executor;

    private MonitorParamBuilder monitorParamBuilder = new MonitorParamBuilder();
    private static final int MSG_WHAT = 0;

    private final HandlerThread handlerThread;
    private final Handler handler;

    public ThreadPoolMonitor(BaseThreadPoolExecutor executor) {
        this.executor = executor;
        // dedicated thread for this monitor's periodic checks
        handlerThread = new HandlerThread(executor.getName() + "_monitor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                final int threadActiveRate = getActiveRate(executor.getActiveCount(), executor.getMaximumPoolSize());
                logger.info("{}, threadActiveRate/threshold={}/{}", executor.toString(), threadActiveRate, monitorParamBuilder.threshold);
                // Reaching the threshold exactly counts as a warning.
                if (threadActiveRate >= monitorParamBuilder.threshold) {
                    logger.info("{}: warning: threadActiveRate {} more than threshold {}", executor.getName(), threadActiveRate, monitorParamBuilder.threshold);
                    // exe warn strategy
                    monitorParamBuilder.warnStrategy.exeStrategy(executor);
                }
                //next loop
                sendEmptyMessageDelayed(MSG_WHAT, monitorParamBuilder.period);
            }
        };
    }

    public void setMonitorParamBuilder(MonitorParamBuilder monitorParamBuilder) {
        this.monitorParamBuilder = monitorParamBuilder;
    }

    public void start() {
        // Only the first check waits 30 seconds; later ones use period.
        handler.sendEmptyMessageDelayed(MSG_WHAT, 30 * 1000L);
    }

    public void stop() {
        // Drops the pending check, which ends the loop since each check schedules the next.
        handler.removeMessages(MSG_WHAT);
    }

    private int getActiveRate(int activeCount, int maximumPoolSize) {
        // Truncates toward zero: 7 active of 8 max gives 87.5, stored as 87.
        return (int) ((activeCount * 1.0 / (maximumPoolSize * 1.0)) * 100.0);
    }
}
