/*
 * Runs a scheduled reboot for a reboot policy, passing the job data through to RebootManager with
 * the policy type.
 */
package nova.android.rebootservice.internal.contract

import nova.android.commonlibrary.bean.BaseConditionBean
import nova.android.commonlibrary.bean.Source
import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.rebootservice.external.api.RebootApi.Companion.TYPE_REBOOT_POLICY

class RebootJob : ScheduleJob<Triple<BaseConditionBean, Source, Long>>() {
    private val logger = LoggerManager.getRunningLogger("RebootJob")

    /**
     * In data, second is the Source and third is the orderId. first is not read here. A null data
     * value does nothing.
     */
    override fun run(cron: String, data: Triple<BaseConditionBean, Source, Long>?) {
        logger.info("reboot cron($cron) execute")
        data?.let {
            // Any exception, including a reboot timeout, is only logged, so a failed reboot does
            // not escape from run.
            try {
                RebootManager.reboot(it.second, RebootManager.getRebootPolicy()?.reason ?: "",
                        it.third, TYPE_REBOOT_POLICY)
            } catch (e: Exception) {
                logger.error("reboot failed", e)
            }
        }
    }
}
