/*
 * Scheduled job that, when its cron fires, switches the relays of one type through the
 * PowerManager relay API chosen by the condition's port index, passing along the source and
 * orderId carried in the payload triple.
 */
package nova.android.powerservice.internal.contract

import nova.android.commonlibrary.bean.Source
import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.moduleapi.NRouter
import nova.android.powerservice.external.api.RelayApi
import nova.android.powerservice.external.bean.RelayConditionByTypeForJob
import nova.android.toolscomponent.JsonUtil
import nova.android.moduleannotation.Autowired

class RelayTypeJob : ScheduleJob<Triple<RelayConditionByTypeForJob, Source, Long>?>() {
    init {
        NRouter.getInstance().inject(this)
    }

    @Autowired
    lateinit var relayApi: RelayApi

    override fun run(cron: String, d: Triple<RelayConditionByTypeForJob, Source, Long>?) {
        // Logging comes before the checks, so a null payload or an empty type is still logged on
        // each trigger.
        logger.info("$cron triggered: ${JsonUtil.toJsonString(d?.first)}")
        if (d == null) return
        if (d.first.type.isNotEmpty().not()) return
        // Exceptions from the switch are printed and swallowed, so run returns normally on
        // failure; a portIndex such as 3 falls through to the function relay.
        try {
            // -2: external relay, -1: native relay, otherwise function relay
            when(d.first.portIndex.toInt()) {
                -2 -> PowerManager.externalRelayApi.switchRelayByType(d.first.type, d.first.status, d.second, d.third)
                -1 -> PowerManager.nativeRelayApi.switchRelayByType(d.first.type, d.first.status, d.second, d.third)
                else -> PowerManager.functionRelayApi.switchRelayByType(d.first.type, d.first.status, d.second, d.third)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val logger = LoggerManager.getRunningLogger(javaClass.simpleName)
}
