/*
 * Base class for jobs scheduled by QuartzManager: Quartz calls execute, which unpacks the stored
 * cron and payload and passes them to run.
 */
package nova.android.jobschedulercomponent

import nova.android.loggercomponent.logger.LoggerManager

import org.quartz.Job
import org.quartz.JobExecutionContext

abstract class ScheduleJob<T> : Job {
    private val logger = LoggerManager.getRunningLogger("ScheduleJob")

    final override fun execute(context: JobExecutionContext) {
        logger.info("triggered: ${context.jobDetail.jobDataMap[QuartzManager.keyCron] as? String}")
        // A missing cron becomes empty; the cast to T is unchecked under erasure.
        run(
            cron = context.jobDetail.jobDataMap[QuartzManager.keyCron] as? String ?: "",
            data = context.jobDetail.jobDataMap[QuartzManager.keyData] as? T
        )
    }

    abstract fun run(cron: String, data: T?)
}
