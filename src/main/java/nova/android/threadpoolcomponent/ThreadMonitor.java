/*
 * Tracks registered thread ids against tick limits and times them out. start() schedules
 * monitorTask on ScheduleTimerExecutor with no initial delay and mMonitorPeriod seconds between
 * runs. Each run adds one to the counter of every entry that has a limit. Once a count has passed
 * its limit, the entry is dropped from threadMap and handed to the listener. addThread and
 * removeThread may run on other threads while a pass iterates, which the concurrent map allows.
 */
package nova.android.threadpoolcomponent;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import nova.android.loggercomponent.logger.LoggerManager;
import nova.android.loggercomponent.loggerInterface.IBaseLogger;

public class ThreadMonitor {
    private static final long DEFAULT_MONITOR_PERIOD = 1;
    private final IBaseLogger mLogger = LoggerManager.getRunningLogger(ThreadMonitor.class.getSimpleName());
    private final Map<Long, ThreadInfo> threadMap = new ConcurrentHashMap<>();
    private ThreadMonitorListener mThreadMonitorLister = null;
    /**
     * Counts runs, not seconds: currentTime grows by one per run whatever the period. With outTime
     * 3, an entry added before the first run reaches 4 on the fourth run and is removed on the
     * fifth.
     */
    private final ScheduleTimerExecutor.AbstractFutureTask monitorTask = new ScheduleTimerExecutor.AbstractFutureTask("thread_monitor") {
        @Override
        public void execute() {
            try {
                Iterator<Long> iterator = threadMap.keySet().iterator();
                while (iterator.hasNext()) {
                    final long id = iterator.next();
                    final ThreadInfo threadInfo = threadMap.get(id);
                    // A concurrent removeThread can delete the key between the iterator and get,
                    // so get may return null here.
                    if (threadInfo == null) {
                        mLogger.warn("thread {} is not exist", id);
                        continue;
                    }
                    // an outTime of -1 means the thread is never timed out
                    if (threadInfo.outTime != -1) {
                        if (threadInfo.currentTime <= threadInfo.outTime) {
                            threadInfo.currentTime++;
                            mLogger.debug("thread {} running time is {}s", id, threadInfo.currentTime);
                        } else {
                            // The entry leaves the map before the listener runs. A listener
                            // exception is caught below, so the entry stays removed but the rest
                            // of this pass is skipped.
                            iterator.remove();
                            if (mThreadMonitorLister != null) {
                                mThreadMonitorLister.onTimeOut(id, threadInfo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                mLogger.error("execute exception: ", e);
            }
        }
    };

    private final long mMonitorPeriod;

    public ThreadMonitor(long monitorPeriod) {
        mMonitorPeriod = monitorPeriod;
    }

    public ThreadMonitor() {
        this(DEFAULT_MONITOR_PERIOD);
    }

    public void start() {
        ScheduleTimerExecutor.scheduleWithFixedDelay(monitorTask, 0, mMonitorPeriod, TimeUnit.SECONDS);
    }

    public void setListener(ThreadMonitorListener listener) {
        mThreadMonitorLister = listener;
    }

    static class ThreadInfo {
        private String name = "";
        private long currentTime = 0;
        private final long outTime;

        public ThreadInfo(String name, long outTime) {
            this.name = name;
            this.outTime = outTime;
        }

        @Override
        public String toString() {
            return "ThreadInfo{" +
                    "name='" + name + '\'' +
                    ", currentTime=" + currentTime +
                    ", outTime=" + outTime +
                    '}';
        }
    }

    interface ThreadMonitorListener {
        void onTimeOut(long id, ThreadInfo threadInfo);
    }

    /**
     * Adding an id that is already present is ignored, so the first ThreadInfo and its tick count
     * are kept.
     */
    public void addThread(long id, ThreadInfo threadInfo) {
        if (!threadMap.containsKey(id)) {
            threadMap.put(id, threadInfo);
        }
    }

    public ThreadInfo removeThread(long id) {
        if (threadMap.containsKey(id)) {
            return threadMap.remove(id);
        } else {
            return null;
        }
    }
}
