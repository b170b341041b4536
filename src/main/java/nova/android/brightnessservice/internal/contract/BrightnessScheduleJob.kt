/*
 * Turns a triggered scheduled job into a brightness action. The untyped override casts its payload
 * to a triple of condition, source and Long. The typed run then logs the condition as JSON and
 * branches on the condition's type: one branch stores a configuration record, the other applies a
 * brightness value at once. Any other type, or a missing condition, is only logged.
 */
package nova.android.brightnessservice.internal.contract

import nova.android.brightnessservice.external.bean.BrightnessConditionBean
import nova.android.brightnessservice.internal.bean.BrightnessRecord
import nova.android.commonlibrary.bean.Source
import nova.android.jobschedulercomponent.ScheduleJob
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.toolscomponent.JsonUtil

class BrightnessScheduleJob : ScheduleJob<Any>() {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("BrightnessScheduleJob")
    internal val logUnsupportedType = "unsupported type"
    internal val logNoCondition = "no condition"

    fun run(cron: String, data: Triple<BrightnessConditionBean, Source, Long>?) {
        logger.info(cron + " triggered: " + JsonUtil.toJsonString(data?.first))
        when {
            // A null triple or a null condition goes to the no-condition log, and past this check
            // data is smart-cast to non-null.
            data?.first != null -> {
                when (data.first.type) {
                    // Type 2 builds a record from the condition's type, orderId, segments and
                    // optical failure info and from the source's type and platform, with zero
                    // float and int values and the flag true.
                    2 -> BrightnessManager.updateBrightnessConfig(
                            BrightnessRecord(
                                    data.first.type,
                                    0F,
                                    0,
                                    data.second.type,
                                    data.second.platform,
                                    data.first.orderId,
                                    true,
                                    data.first.segments,
                                    data.first.opticalFailureInfo
                            )
                    )
                    // Type 1 passes the first element of args, or 50 when args is null or that
                    // element is null; the Source is passed whole.
                    1 -> BrightnessManager.setBrightnessImmediately(
                            data.first.type,
                            data.first.orderId,
                            data.second,
                            false,
                            data.first.args?.get(0) ?: 50F
                    )
                    else -> logger.info(logUnsupportedType)
                }
            }
            else -> logger.info(logNoCondition)
        }
    }

    /**
     * The cast throws ClassCastException for a non-Triple payload, but its element types are
     * unchecked, so mismatched elements fail only when they are read.
     */
    override fun run(cron: String, data: Any?) {
        run(cron, data as Triple<BrightnessConditionBean, Source, Long>?)
    }

}
