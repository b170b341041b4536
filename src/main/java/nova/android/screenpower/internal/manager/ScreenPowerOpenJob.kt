/*
 * Scheduled job that mirrors the close job: when its cron fires, run logs the cron string, then
 * calls ScreenPowerManger.executePolicyScreenPower(true) to turn the screen on.
 */
package nova.android.screenpower.internal.manager

import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

class ScreenPowerOpenJob : ScheduleJob<Any?>() {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerOpenJob")
    override fun run(cron: String, data: Any?) {
        mLogger.info("ScreenPowerOpenJob $cron")
        ScreenPowerManger.executePolicyScreenPower(true)
    }
}
