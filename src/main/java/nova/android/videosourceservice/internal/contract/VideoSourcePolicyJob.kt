/*
 * Scheduled job whose payload is a video source number; each run logs the cron expression and asks
 * VideoSourceManager to switch sources by policy.
 */
package nova.android.videosourceservice.internal.contract

import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager

class VideoSourcePolicyJob : ScheduleJob<Int>() {
    private val mLogger = LoggerManager.getRunningLogger(this::class.java.simpleName)
    override fun run(cron: String, data: Int?) {
        // A null payload makes the run a no-op.
        data?.let {
            mLogger.info("run: cron = $cron, videoSource = $it")
            VideoSourceManager.switchVideoSourceByPolicy(it)
        }
    }
}
