/*
 * DetectPointServiceImpl registers this scheduled job with QuartzManager. Each trigger runs one
 * DetectPointExecutor pass. The unsupported-chip exception is logged here, while other exceptions
 * pass through.
 */
package nova.android.detectledpoint.internal.manager

import nova.android.exceptioncomponent.NovaUnsupportedException
import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager

class DetectPointJob: ScheduleJob<Any>() {
    private val mLogger = LoggerManager.getRunningLogger("DetectPointJob")
    override fun run(cron: String, data: Any?) {
        try {
            DetectPointExecutor.execute()
        } catch (e: NovaUnsupportedException) {
            mLogger.error("run: $e")
        }
    }
}
