/*
 * Keeps a list of app packages to watch and relaunches any that are no longer running. A broadcast
 * received through the receiver set up in onCreate reaches handleIntent, which adds the package to
 * the list via addWatch. A scheduled task calls feedDog on a fixed timer to check each entry and
 * restart it. The list is shared between the receiver's thread and the timer's thread, so
 * additions take the write lock and checks take the read lock. onCreate registers and schedules;
 * onDestroy unregisters the receiver and cancels the scheduled task's future.
 */
package nova.android.watchdogcontroller

import android.content.Context
import android.content.Intent
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.properties.Delegates
import nova.android.broadcastcomponent.receiver.ReceiverListener
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.android.ServiceUtil
import nova.android.watchdogcontroller.bean.PACKAGE_NAME
import nova.android.watchdogcontroller.bean.ProcessInfo
import nova.android.watchdogcontroller.bean.TYPE_ACTIVITY
import nova.android.watchdogcontroller.bean.TYPE_SERVICE
import nova.android.watchdogcontroller.receiver.WatchdogReceiver
import nova.android.watchdogcontroller.util.ActivityUtils

class WatchdogModule : BaseModule() {
    private var watchdogReceiver: WatchdogReceiver by Delegates.notNull()

    private val runningLogger = LoggerManager.getRunningLogger("WatchdogModule")

    /**
     * Holds at most one entry per package name, since addWatch skips names already present.
     */
    private val recordWatchdogs = ArrayList<ProcessInfo>()

    /**
     * The read lock lets feedDog iterate while blocking addWatch's write lock, so the list never
     * changes during a pass.
     */
    private val rwl = ReentrantReadWriteLock()
    private val readLock = rwl.readLock()
    private val writeLock = rwl.writeLock()

    private val checkProcessTaskName = "WatchdogTask"
    /**
     * With delay and period both 5 seconds, the first check runs 5 s after startWatchdog and then
     * every 5 s.
     */
    private val delay = 5L
    private val period = 5L
    private val timeUnit = TimeUnit.SECONDS
    private var checkProcessTask: CheckProcessTask = CheckProcessTask(checkProcessTaskName)

    override fun onCreate() {
        runningLogger.debug("onCreate")
        watchdogReceiver = WatchdogReceiver(BaseApplication.getAppContext()).apply {
            registerReceiver(object : ReceiverListener {
                override fun onReceive(context: Context?, intent: Intent?) {
                    handleIntent(intent!!)
                }
            })
        }
        startWatchdog()
    }

    override fun onDestroy() {
        runningLogger.debug("onDestroy")
        watchdogReceiver.unregisterReceiver()
        stopWatchdog()
    }

    /**
     * Synchronized so broadcasts are handled one at a time on this module instance.
     */
    @Synchronized
    private fun handleIntent(intent: Intent) {
        // Only the receiver's getAction_2 action registers a watch; any other action is logged as
        // a warning and ignored.
        if (watchdogReceiver.getAction_2() == intent.action) {
            runningLogger.debug(intent.action)
            runningLogger.debug(intent.component?.packageName)
            runningLogger.debug(intent.component?.className)

            val packageName: String? = intent.getStringExtra(PACKAGE_NAME)
            if (packageName != null) {
                runningLogger.debug("packageName: $packageName")
                // Broadcasts pass no service action, so they always create activity-type entries.
                addWatch(packageName, null)
            } else {
                runningLogger.debug("packageName is null")
            }

        } else {
            runningLogger.warn("receive action is : ${intent.action}")
        }
    }

    private fun startWatchdog() {
        ScheduleTimerExecutor.scheduleAtFixedRate(checkProcessTask, delay, period, timeUnit)
    }

    private fun stopWatchdog() {
        checkProcessTask.future!!.cancel(true)
    }

    /**
     * A linear scan finds an existing entry by package name; if one exists, the new request is
     * only logged, even if it carries a different service action.
     */
    private fun addWatch(packageName: String, serviceAction: String?) {
        writeLock.lock()
        try {
            var processInfo: ProcessInfo? = null
            for (info in recordWatchdogs) {
                if (info.packageName == packageName) {
                    processInfo = info
                    break
                }
            }
            if (processInfo == null) {
                // A null serviceAction selects TYPE_ACTIVITY; otherwise the entry is TYPE_SERVICE
                // and keeps the action for restarting.
                if (serviceAction == null) {
                    recordWatchdogs.add(ProcessInfo(TYPE_ACTIVITY, packageName, null))
                } else {
                    recordWatchdogs.add(ProcessInfo(TYPE_SERVICE, packageName, serviceAction))
                }
            } else {
                runningLogger.debug(packageName + " was contains")
            }
        } finally {
            writeLock.unlock()
        }
    }

    private fun removeWacth() {
        writeLock.lock()
        writeLock.unlock()
    }

    private fun feedDog() {
        readLock.lock()
        try {
            // Restarts run while the read lock is held, so addWatch waits until the whole pass
            // ends.
            recordWatchdogs.forEach {
                runningLogger.debug("feedDog : $it")
                when (it.processType) {
                    TYPE_ACTIVITY -> {
                        if (!ActivityUtils.isRunningTaskExist(BaseApplication.getAppContext(), it.packageName)) {
                            restartActivity(it.packageName)
                        }
                    }

                    TYPE_SERVICE -> {
                        if (!ServiceUtil.isServiceRunning(BaseApplication.getAppContext(), it.packageName)) {
                            restartService(it.packageName, it.serviceAction!!)
                        }
                    }

                    else -> {
                        runningLogger.debug("feedDog error, type is ${it.processType}")
                    }
                }
            }
        } finally {
            readLock.unlock()
        }
    }

    private fun restartActivity(packageName: String) {
        runningLogger.debug("restartActivity packageName=$packageName")
        // A package with no launch intent is skipped silently and will be checked again on the
        // next pass.
        val intent = BaseApplication.getAppContext().packageManager.getLaunchIntentForPackage(packageName) ?: return
        BaseApplication.getAppContext().startActivity(intent)
    }

    private fun restartService(packageName: String, serviceAction: String) {
        ServiceUtil.startService(BaseApplication.getAppContext(), packageName, serviceAction)
    }

    /**
     * Inner so execute can reach feedDog; stopWatchdog cancels this task's future.
     */
    inner class CheckProcessTask(private val taskName: String) : ScheduleTimerExecutor.AbstractFutureTask(taskName) {
        override fun execute() {
            runningLogger.debug(taskName)
            feedDog()
        }
    }
}
