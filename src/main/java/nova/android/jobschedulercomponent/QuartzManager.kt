/*
 * Wraps the Quartz scheduler from a single StdSchedulerFactory to run ScheduleJob subclasses on
 * cron expressions. addJob stores the cron and an optional payload in the job's data map, pairs
 * the job with a cron trigger of the same name and group, and starts the scheduler.
 * ScheduleJob.execute later reads those two keys back. Jobs are addressed by group: cancelJob
 * removes every job in the group, and getJobDetail returns the first job whose stored cron
 * matches.
 */
package nova.android.jobschedulercomponent

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import nova.android.loggercomponent.logger.LoggerManager

import org.quartz.CronTrigger
import org.quartz.JobDetail
import org.quartz.SchedulerException
import org.quartz.impl.StdSchedulerFactory

object QuartzManager {
    /**
     * Data-map keys shared with ScheduleJob.execute; changing either breaks the hand-off to
     * running jobs.
     */
    const val keyCron = "cron"
    const val keyData = "data"

    private val factory = StdSchedulerFactory()

    private val logger = run { LoggerManager.getRunningLogger("QuartzManager") }

    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Returns false on an empty argument, on a start time not before the end time, or on any
     * scheduling exception, which is logged rather than thrown.
     */
    fun <T> addJob(
        cron: String,
        jobGroupName: String,
        jobClass: Class<out ScheduleJob<T>>,
        data: T? = null,
        startTime: Date? = null,
        endTime: Date? = null
    ): Boolean {
        if (cron.isEmpty()) {
            logger.error("cron cannot be empty")
            return false
        }
        if (jobGroupName.isEmpty()) {
            logger.error("jobGroupName cannot be empty")
            return false
        }
        // Checked only when both bounds are given; equal times are rejected too.
        if (startTime != null && endTime != null && startTime.time >= endTime.time) {
            logger.error("start time must be less than end time")
            return false
        }
        logger.info(
            "add job: $jobGroupName($cron), class(${jobClass.name}), " +
                    "startTime(${startTime?.let { format.format(it) }}), " +
                    "endTime(${endTime?.let { format.format(it) }})"
        )
        return try {
            val scheduler = factory.scheduler
            // The name joins group, current job count and cron, so a third job in group "backup"
            // with cron "0 0 3 * * ?" becomes "backup[2]-0 0 3 * * ?".
            val jobName = "$jobGroupName[${scheduler.getJobNames(jobGroupName)?.size ?: 0}]-$cron"
            val detail = JobDetail(jobName, jobGroupName, jobClass)
            detail.jobDataMap.apply {
                put(keyCron, cron)
                put(keyData, data)
            }
            val trigger = CronTrigger(jobName, jobGroupName).apply {
                timeZone = TimeZone.getDefault()
                // Fire times missed while the scheduler could not run are skipped, and the trigger
                // resumes at its next scheduled time.
                misfireInstruction = CronTrigger.MISFIRE_INSTRUCTION_DO_NOTHING
                startTime?.let { this.startTime = it }
                endTime?.let { this.endTime = it }
                cronExpression = cron
            }
            scheduler.scheduleJob(detail, trigger)
            logger.info("schedule: $jobName")
            // start() runs after every add, so the first job added also begins firing.
            scheduler.start()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("add job $jobGroupName($cron) exception", e)
            false
        }
    }

    fun cancelJob(cron: String, jobGroupName: String): Boolean {
        if (cron.isEmpty()) {
            logger.error("cron cannot be empty")
            return false
        }
        if (jobGroupName.isEmpty()) {
            logger.error("jobGroupName cannot be empty")
            return false
        }
        logger.info("cancel job: cron($cron), group($jobGroupName)")
        return try {
            val scheduler = factory.scheduler
            // The cron argument appears only in logs; every job in the group is paused,
            // unscheduled and deleted, using a trigger name equal to the job name as set in
            // addJob.
            scheduler.getJobNames(jobGroupName)?.forEach { jobName ->
                scheduler.run {
                    pauseTrigger(jobName, jobGroupName)
                    unscheduleJob(jobName, jobGroupName)
                    deleteJob(jobName, jobGroupName)
                }
            }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("cancel job $jobGroupName($cron) exception", e)
            false
        }
    }

    /**
     * Unlike the other methods, Quartz errors propagate from here, while empty arguments return
     * null.
     */
    @Throws(SchedulerException::class)
    fun getJobDetail(cron: String, jobGroupName: String): JobDetail? {
        if (cron.isEmpty()) {
            logger.error("cron cannot be empty")
            return null
        }
        if (jobGroupName.isEmpty()) {
            logger.error("jobGroupName cannot be empty")
            return null
        }
        val scheduler = factory.scheduler
        // Loads each job detail in the group and returns the first whose stored cron equals the
        // argument, or null if none matches or the group has no jobs.
        return scheduler.getJobNames(jobGroupName)
            ?.map { scheduler.getJobDetail(it, jobGroupName) }
            ?.firstOrNull { it?.jobDataMap?.get(keyCron) == cron }
    }
}
