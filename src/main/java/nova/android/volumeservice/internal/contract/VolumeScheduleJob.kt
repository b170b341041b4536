/*
 * Applies a scheduled volume when a cron fires: the value, Source and order id go to
 * VolumeManager.setVolumeImmediately with false and the policy type. Exceptions are logged, not
 * rethrown, and a null payload is only logged.
 */
package nova.android.volumeservice.internal.contract

import nova.android.commonlibrary.bean.Source
import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger

class VolumeScheduleJob : ScheduleJob<Triple<Float, Source, Long>>() {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("VolumeScheduleJob")

    override fun run(cron: String, data: Triple<Float, Source, Long>?) {
        logger.info("$cron triggered: ${data}")
        try {
            data?.let {
                // The type falls back to TASK_TYPE_POLICY when the policy or its type is null.
                val type = VolumeManager.getVolumePolicy()?.type?:VolumeManager.TASK_TYPE_POLICY
                VolumeManager.setVolumeImmediately(it.first, it.second,it.third, false, type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("set volume exception", e)
        }
        data ?: logger.info("no condition")
    }
}
