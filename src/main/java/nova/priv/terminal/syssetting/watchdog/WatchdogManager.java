/*
 * Keeps a list of apps to keep alive and, while that list is non-empty, runs a repeating task
 * every five seconds that relaunches any app that has stopped. addWatch and removeWacth change the
 * list under the write lock and then start or stop the task. The task's feedDog reads the list
 * under the read lock. Entries of type 1 are checked as running tasks and relaunched through their
 * launch intent, and entries of type 2 are checked and restarted as services by their action. One
 * shared instance is reached through getInstance.
 */
package nova.priv.terminal.syssetting.watchdog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import nova.priv.terminal.syssetting.watchdog.bean.DaemonAppInfo;
import nova.publ.app.ApplicationWrapper;
import nova.publ.util.ActivityUtils;
import nova.android.toolscomponent.android.ServiceUtil;

import novj.publ.util.ScheduleTimerExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchdogManager {

    /**
     * Lazily created shared instance, set up by getInstance.
     */
    private static WatchdogManager mWatchdogManager = null;
    private Logger logger = LoggerFactory.getLogger("WatchDogManager");
    /**
     * Watched apps, guarded by rwl; addWatch keeps at most one entry per package name.
     */
    private ArrayList<DaemonAppInfo> recordWatchdogs = new ArrayList<>();

    private ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
    private ReentrantReadWriteLock.ReadLock readLock = rwl.readLock();
    private ReentrantReadWriteLock.WriteLock writeLock = rwl.writeLock();

    private String checkProcessTaskName = "WatchdogTask";
    /**
     * Seconds before the first check, passed to scheduleAtFixedRate in startWatchdog together with
     * period, the seconds between checks.
     */
    private long delay = 5;
    private long period = 5;
    /**
     * One task object for the manager's lifetime, so isAlive in addWatch and getFuture in
     * stopWatchdog refer to the same schedule.
     */
    private CheckProcessTask checkProcessTask = new CheckProcessTask(checkProcessTaskName);

    /**
     * The unsynchronized test skips the lock once the instance exists, and the second test inside
     * the lock keeps two threads from each creating an instance.
     */
    public static WatchdogManager getInstance() {
        if (mWatchdogManager == null) {
            synchronized (WatchdogManager.class) {
                if (mWatchdogManager == null) {
                    mWatchdogManager = new WatchdogManager();
                }
            }
        }
        return mWatchdogManager;
    }


    /**
     * Adds or replaces the entry for a package, then starts the periodic check if entries exist
     * and the task is not alive. Calling it again with the same type and action leaves the list
     * unchanged.
     */
    public void addWatch(String packageName, int packageType, String serviceAction) {
        writeLock.lock();
        try {
            DaemonAppInfo res = findDaemonAppInfo(packageName);
            // An empty or null action falls back to the package name, so every entry stored here
            // has a non-empty action; for example addWatch("a.b", 2, null) stores action "a.b".
            if ((TextUtils.isEmpty(serviceAction))) {
                serviceAction = packageName;
                logger.info("packageType is service, and serviceAction is null, so serviceAction = packageName");
            }
            if (res == null) {
                recordWatchdogs.add(new DaemonAppInfo(packageName, packageType, serviceAction));
            } else {
                // The entry is replaced when its type or action differs; for example ("a.b", 1,
                // "a.b") followed by addWatch("a.b", 2, "x") becomes ("a.b", 2, "x"), and the
                // replacement moves to the end of the list.
                if (res.getPackageType() != packageType
                        || TextUtils.isEmpty(res.getServiceAction())
                        || !(res.getServiceAction().equals(serviceAction))) {
                    logger.info("packageName:{} was contains, remove old add new", packageName);
                    recordWatchdogs.remove(res);
                    recordWatchdogs.add(new DaemonAppInfo(packageName, packageType, serviceAction));
                } else logger.info("packageName:{} was contains", packageName);
            }

        } finally {
            // Unlocking first means startWatchdog runs outside the lock, and the start check runs
            // even when the body threw.
            writeLock.unlock();
            boolean isTaskRunning = ScheduleTimerExecutor.isAlive(checkProcessTask);
            logger.info("addWatch packageName:{}, checkProcessTask isTaskRuning:{}", packageName, isTaskRunning);
            // Skipped while the task is alive so that a second schedule is not created.
            if (recordWatchdogs != null && recordWatchdogs.size() > 0 && !isTaskRunning) {
                startWatchdog();
            }

        }

    }


    /**
     * Removes the package's entry and cancels the periodic task once the list is empty; an unknown
     * name only logs a warning, but the task is still stopped if the list was already empty.
     */
    public void removeWacth(String packageName) {
        writeLock.lock();
        try {
            DaemonAppInfo res = findDaemonAppInfo(packageName);
            if (res != null) {
                recordWatchdogs.remove(res);
            } else {
                logger.warn("packageName: {} not exist", packageName);
            }

        } finally {
            writeLock.unlock();
            if (recordWatchdogs != null && recordWatchdogs.size() == 0) {
                stopWatchdog();
            }

        }

    }


    private void startWatchdog() {
        logger.info("startWatchdog");
        // Schedules feedDog on the shared executor, first after delay seconds and then every
        // period seconds.
        ScheduleTimerExecutor.scheduleAtFixedRate(checkProcessTask, delay, period, TimeUnit.SECONDS);
    }

    private void stopWatchdog() {
        logger.info("stopWatchdog");
        // Cancels, with interruption, through the future stored on the task; with no future there
        // is no schedule to cancel.
        if (checkProcessTask != null && checkProcessTask.getFuture() != null) {
            checkProcessTask.getFuture().cancel(true);
        } else {
            logger.info("checkProcessTask not running, no need stop");
        }

    }

    /**
     * Runs on each tick and holds the read lock for the whole pass, relaunch calls included, so
     * adds and removals wait until it finishes.
     */
    private void feedDog() {
        readLock.lock();
        try {
            logger.debug("WatchdogTask feedDog");
            if (recordWatchdogs != null && recordWatchdogs.size() > 0) {
                for (int i = 0; i < recordWatchdogs.size(); i++) {
                    DaemonAppInfo info = recordWatchdogs.get(i);
                    if (info != null) {
                        // Type 1 is watched as an activity app, checked by whether a running task
                        // exists for the package.
                        if (info.getPackageType() == 1) {
                            boolean isRunning = ActivityUtils.isRunningTaskExist(ApplicationWrapper.getContext(), info.getPackageName());
                            if (!isRunning) {
                                restartActivity(info.getPackageName());
                            }

                        } else if (info.getPackageType() == 2) {
                            // Type 2 is checked by service action rather than by package name,
                            // while the restart needs both.
                            boolean isRunning = ServiceUtil.isServiceRunning(ApplicationWrapper.getContext(), info.getServiceAction());
                            if (!isRunning) {
                                restartService(info.getPackageName(), info.getServiceAction());
                            }

                        } else {
                            logger.warn("feedDog error, type is:{}", info.getPackageType());
                        }
                    } else {
                        logger.warn("DaemonAppInfo is null");
                    }
                }
            } else {
                logger.warn("recordWatchdogs==null or recordWatchdogs.size==0");
            }
        } finally {
            readLock.unlock();
        }
    }


    /**
     * Uses the package's launch intent; a package that is not installed or has no launchable
     * activity gives null and is only logged.
     */
    private void restartActivity(String packageName) {
        logger.info("restartActivity packageName:{}", packageName);
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = ApplicationWrapper.getContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                ApplicationWrapper.getContext().startActivity(intent);
            } else {
                logger.warn("package absent");
            }
        } else {
            logger.warn("packageName==null");
        }
    }

    /**
     * Both name and action must be non-empty; addWatch already fills an empty action with the
     * package name.
     */
    private void restartService(String packageName, String serviceAction) {
        logger.info("restartService packageName:{}, serviceAction:{}", packageName, serviceAction);
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(serviceAction)) {
            logger.warn("packageName==null or serviceAction==null");
        } else {
            ServiceUtil.startService(ApplicationWrapper.getContext(), packageName, serviceAction);
        }
    }


    /**
     * Linear search by exact package name that returns null when absent. The loop does not stop at
     * the first match, so the last matching entry wins. Both callers hold the write lock.
     */
    private DaemonAppInfo findDaemonAppInfo(String packageName) {
        DaemonAppInfo info = null;
        if (recordWatchdogs != null && recordWatchdogs.size() > 0) {
            for (int i = 0; i < recordWatchdogs.size(); i++) {
                DaemonAppInfo daemonAppInfo = recordWatchdogs.get(i);
                if (daemonAppInfo.getPackageName().equals(packageName)) {
                    // the stored instance itself, so that callers can remove it from the list
                    info = daemonAppInfo;
                }
            }
        }
        return info;
    }


    /**
     * Lets the executor run feedDog; as an inner class it reaches the manager's list and lock.
     */
    private class CheckProcessTask extends ScheduleTimerExecutor.AbstractFutureTask {

        public CheckProcessTask(String taskName) {
            super(taskName);
        }

        @Override
        public void execute() {
            feedDog();
        }
    }


}
