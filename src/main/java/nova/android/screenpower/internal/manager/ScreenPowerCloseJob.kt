/*
 * Scheduled job that turns the screen off when its cron trigger fires: run logs the cron string,
 * then calls ScreenPowerManger.executePolicyScreenPower(false), which saves, applies and reports
 * the off state.
 */
package nova.android.screenpower.internal.manager

import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter

class ScreenPowerCloseJob : ScheduleJob<Any?>() {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ScreenPowerCloseJob")

    init {
        NRouter.getInstance().inject(this)
    }

    override fun run(cron: String, data: Any?) {
        mLogger.info("ScreenPowerCloseJob $cron")
        ScreenPowerManger.executePolicyScreenPower(false)
    }
}
