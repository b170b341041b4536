/*
 * After NRouter injection, polls several times soon after startup for a pending system restore.
 * When one is flagged, it reapplies the rotation and Wi-Fi station state, clears the flag, reports
 * a system-store event and reboots five seconds later. onCreate drives the poll and calls restore
 * and getCommand.
 */
package nova.android.storecontroller

import java.util.concurrent.TimeUnit

import nova.android.cloudcomponent.external.api.ReportConfigApi
import nova.android.cloudcomponent.external.bean.SystemEventBean
import nova.android.commonlibrary.SystemBackupManager
import nova.android.commonlibrary.bean.Source
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.BaseModule
import nova.android.moduleapi.NRouter
import nova.android.netmangerservice.external.api.IWifiStationApi
import nova.android.rebootservice.external.api.RebootApi
import nova.android.rotationcomponent.external.api.IRotationApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.TimeUtil

class BackupRestoreModule : BaseModule() {

    companion object {
        /**
         * Poll budget: count takes the values 0 through 6 on polls with no pending restore, so at
         * most seven checks run before the eighth poll cancels the task.
         */
        private const val MAX_COUNT = 6
        private const val SYSTEM_STORE_EVENT = "SYSTEM_STORE"
    }

    /**
     * These are filled by NRouter injection in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rotationApi: IRotationApi
    lateinit var wifiStationApi: IWifiStationApi
    lateinit var rebootApi: RebootApi

    lateinit var report: ReportConfigApi
    internal val logger = LoggerManager.getRunningLogger("BackupRestoreModule")

    override fun onCreate() {
        logger.info("onCreate: BackupRestoreModule")
        NRouter.getInstance().inject(this)
        // The task captures this variable, so its value carries over between runs; only polls
        // without a pending restore increment it.
        var count = 0
        // Polls for a pending restore; after restoring, reports the event and reboots
        ScheduleTimerExecutor.scheduleWithFixedDelay(
            object : ScheduleTimerExecutor.AbstractFutureTask("restore_check") {
                override fun execute() {
                    logger.info("restore_check: $count")
                    when {
                        count > MAX_COUNT -> {
                            ScheduleTimerExecutor.cancelTask(this)
                        }
                        SystemBackupManager.isNeedRestore() -> {
                            restore()
                            SystemBackupManager.clearRestore()
                            // Cancelling stops further polls; the reboot is a separate one-shot
                            // task, so it still fires five seconds later.
                            ScheduleTimerExecutor.cancelTask(this)
                            // getCommand(1, 5, 131) gives the command id 0x01050083, and the event
                            // carries the current time.
                            report.reportMessageUseHeader(
                                getCommand(
                                    1.toByte(),
                                    5.toByte(),
                                    131.toShort()
                                ), SystemEventBean(TimeUtil.getCurrentTime(), SYSTEM_STORE_EVENT, 0, malfrepair = true)
                            )
                            logger.info("report $SYSTEM_STORE_EVENT")

                            ScheduleTimerExecutor.schedule(object : ScheduleTimerExecutor.AbstractFutureTask() {
                                override fun execute() {
                                    rebootApi.reboot(Source(Source.TYPE_NOVA, Source.PLATFORM_SELF))
                                }

                            }, 5, TimeUnit.SECONDS)

                        }
                        else -> {
                            count++
                        }
                    }
                }

            }, 2, 5, TimeUnit.SECONDS
        )

    }

    internal fun restore() {
        // Reads the rotation the rotation API reports and sets that same value back, then applies
        // the backed-up Wi-Fi station flag as 1 for true or 0 for false.
        val rotation: Int = rotationApi.getRotation()
        logger.info("restore: rotation = $rotation")
        rotationApi.setRotation(rotation)

        val wifiStation = SystemBackupManager.getWifiStationStatus()
        logger.info("restore wifi station: $wifiStation")
        wifiStationApi.setStationState(if (wifiStation) 1 else 0)

    }

    // Packs type, action and what into a single command id
    internal fun getCommand(type: Byte, action: Byte, what: Short): Int {
        // type fills the top byte, action the next byte and what the low 16 bits: type 1, action
        // 5, what 131 gives 16777216 + 327680 + 131 = 17105027.
        return (type.toInt() shl 24) + (action.toInt() shl 16) + what
    }

    override fun onDestroy() {

    }
}
