/*
 * Keeps backup and restore state in persistent system properties. backupNotify waits 20 seconds on
 * ScheduleTimerExecutor, then writes the backup type and the current Wi-Fi enabled flag. The
 * restore flag and the Wi-Fi flag are read and written at once. Every value is stored as a string,
 * so booleans are written with toString and read back by string comparison.
 */
package nova.android.commonlibrary

import java.util.concurrent.TimeUnit

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.toolscomponent.SystemPropertiesProxy
import nova.system.sdk.inter.core.basecomponent.thread.ScheduleTimerExecutor
import nova.system.sdk.inter.framework.external.FrameworkManager

object SystemBackupManager {
    private const val PROPERTY_BACKUP: String = "persist.event.backup.status"
    private const val PROPERTY_RESTORE: String = "persist.need.restore"
    private const val PROPERTY_WIFI_STATION_STATUS = "persist.event.wifi.status"
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("SystemBackupManager")


    /**
     * 表示不进行备份
     */
    const val NO_BACKUP = -1

    /**
     * 表示需要全部备份
     */
    const val BACKUP_ALL = 0

    /**
     * 延迟20s通知系统备份
     */
    fun backupNotify(type: Int) {
        // The task runs later on the executor thread, so the Wi-Fi state recorded is the one at
        // run time, not at call time.
        ScheduleTimerExecutor.schedule(object : ScheduleTimerExecutor.AbstractFutureTask() {
            override fun execute() {
                logger.info("backupNotify: type = $type")
                SystemPropertiesProxy.getInstance().set(PROPERTY_BACKUP, type.toString())
                setWifiStationStatus(FrameworkManager.framework.isWifiEnabled())
            }
        }, 20, TimeUnit.SECONDS)
    }

    fun isNeedRestore(): Boolean {
        // A missing property falls back to "false". Only the exact string "true" counts, so "TRUE"
        // or "1" gives false.
        return SystemPropertiesProxy.getInstance()
            .get(PROPERTY_RESTORE, false.toString()) == true.toString()
    }

    fun clearRestore() {
        SystemPropertiesProxy.getInstance().set(PROPERTY_RESTORE, false.toString())
    }


    fun setWifiStationStatus(status: Boolean) {
        logger.info("setWifiStationStatus: $status")
        SystemPropertiesProxy.getInstance().set(PROPERTY_WIFI_STATION_STATUS, status.toString())
    }

    fun getWifiStationStatus(): Boolean {
        // Unlike isNeedRestore, toBoolean ignores case, so "TRUE" reads as true.
        return SystemPropertiesProxy.getInstance().get(PROPERTY_WIFI_STATION_STATUS, false.toString()).toBoolean()
    }
}
