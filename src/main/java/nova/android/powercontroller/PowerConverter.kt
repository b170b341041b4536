/*
 * Converts relay schedule policies between lists of MultiFunctionRelayResponsePolicy or
 * PowerCondition, which use short time strings and integer action or status values, and the common
 * RelayPolicy of RelayConditionByType, which uses standard time strings and a boolean status. The
 * conversions keep no state: times go through TimeUtil.shortTimeToStandardTime on the way in and
 * standardTimeToShortTime on the way out. checkPolicyConditions validates condition lists and also
 * writes normalized start and end times back into each PowerCondition, so a list that passes the
 * check is left holding standard-form times.
 */
package nova.android.powercontroller

import nova.android.R
import nova.android.commonlibrary.bean.BaseApplication
import nova.android.commonlibrary.bean.Source
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.powerservice.external.bean.FunctionRelayControl
import nova.android.powerservice.external.bean.LocalRelayPolicy
import nova.android.powerservice.external.bean.MultiFunctionRelayResponsePolicy
import nova.android.powerservice.external.bean.PowerCondition
import nova.android.powerservice.external.bean.RelayConditionByType
import nova.android.powerservice.external.bean.RelayPolicy
import nova.android.toolscomponent.TimeUtil
import kotlin.reflect.KProperty1

object PowerConverter {

    fun multiFunctionCardRelayPolicyOldToCommon(
        data: List<MultiFunctionRelayResponsePolicy>?,
        source: Source,
        orderId: Long,
        turnOnStatus: Int
    ): RelayPolicy<RelayConditionByType> {
        // A null policy list makes conditions null, so enable falls back to true and
        // relayConditions to an empty list.
        val conditions = data?.flatMap {
            it.conditions ?: emptyList()
        }
        // A non-null but empty list gives false here, unlike the null case.
        val enable = conditions?.any { it.enable } ?: true

        // Conditions sharing the same schedule and settings collapse into one entry
        val relayConditions = conditions?.groupBy {
            "${
                it.cron?.joinToString() ?: ""
            }-${it.startTime}-${it.endTime}-${it.type}-${it.status}-${it.flag}-${it.enable}"
        }?.map {
            // The first condition of each group stands for the whole group; action is not part of
            // the key, so conditions that differ only in action collapse, and the first one's
            // action sets status.
            val condition = it.value[0]
            // Status is true only when action equals turnOnStatus; with turnOnStatus 1, an action
            // of 0 maps to false.
            RelayConditionByType(
                condition.type ?: "",
                condition.action == turnOnStatus,
                condition.flag,
                condition.enable,
                condition.cron,
                TimeUtil.shortTimeToStandardTime(condition.startTime, true),
                TimeUtil.shortTimeToStandardTime(condition.endTime, false)
            )
        } ?: emptyList()

        return RelayPolicy(
            source,
            enable,
            relayConditions,
            orderId
        )
    }

    fun localRelayPolicyOldToCommon(
        data: List<PowerCondition>?,
        source: Source,
        orderId: Long
    ): RelayPolicy<RelayConditionByType> {
        // Maps one to one with no grouping; a condition's status becomes true only when it equals
        // 1, and null data leaves the conditions null.
        val conditions = data?.map {
            RelayConditionByType(
                it.type ?: "",
                it.status == 1,
                it.flag,
                it.enable,
                it.cron,
                TimeUtil.shortTimeToStandardTime(it.startTime, true),
                TimeUtil.shortTimeToStandardTime(it.endTime, false)
            )
        }
        // The policy is always enabled here, whatever the individual conditions say.
        return RelayPolicy(source, true, conditions, orderId)
    }

    fun multiFunctionCardRelayPolicyCommonToOld(
        data: RelayPolicy<RelayConditionByType>?,
        turnOnStatus: Int
    ): FunctionRelayControl<MultiFunctionRelayResponsePolicy>? {
        return if (data != null) {
            // With null or empty conditions the result holds no policy at all, so data.enable is
            // dropped.
            val conditions = if (data.conditions.isNullOrEmpty()) {
                emptyList()
            } else {
                // All conditions go into one MultiFunctionRelayResponsePolicy that carries the
                // common enable flag.
                listOf(
                    MultiFunctionRelayResponsePolicy(
                        data.enable,
                        data.conditions?.map {
                            // A false status maps to 1 - turnOnStatus, so with turnOnStatus 0 a
                            // false status becomes 1 and a true one 0.
                            PowerCondition(
                                it.type,
                                0,
                                if (it.status) turnOnStatus else 1 - turnOnStatus,
                                it.flag,
                                it.enable,
                                it.cron,
                                TimeUtil.standardTimeToShortTime(it.startTime),
                                TimeUtil.standardTimeToShortTime(it.endTime)
                            )
                        }
                    )
                )
            }
            FunctionRelayControl(
                conditions,
                data.source,
                data.orderId
            )
        } else {
            null
        }
    }

    fun multiFunctionCardRelayPolicyCommonToResponse(
        data: RelayPolicy<RelayConditionByType>?
    ): LocalRelayPolicy? {
        return if (data != null) {
            val enable = data.enable
            val source = data.source
            val conditions = data.conditions?.map {
                // Unlike the multi-function conversion, status maps to a fixed 1 or 0, and null
                // conditions become an empty list.
                PowerCondition(
                    it.type,
                    0,
                    if (it.status) 1 else 0,
                    it.flag,
                    it.enable,
                    it.cron,
                    TimeUtil.standardTimeToShortTime(it.startTime),
                    TimeUtil.standardTimeToShortTime(it.endTime)
                )
            } ?: emptyList()
            val orderId = data.orderId

            LocalRelayPolicy(
                enable,
                source,
                conditions,
                orderId
            )
        } else {
            null
        }
    }

    @Throws(NovaInvalidParamsException::class)
    fun checkPolicy(data: List<MultiFunctionRelayResponsePolicy>?) {
        data?.forEach {
            // For this policy shape, action is the field that must be 0 or 1.
            checkPolicyConditions(it.conditions, PowerCondition::action)
        }
    }

    /**
     * Throws on the first bad condition. property picks which Int field must be 0 or 1, so the
     * same checks serve both action-based and status-based conditions.
     */
    @Throws(NovaInvalidParamsException::class)
    fun checkPolicyConditions(
        data: List<PowerCondition>?,
        property: KProperty1<PowerCondition, Int>
    ) {
        data?.forEach {
            if (it.type.isNullOrEmpty()) {
                throw NovaInvalidParamsException(
                    BaseApplication.getAppContext()
                        .getString(R.string.empty_param, "type")
                )
            }
            if (property.get(it) != 1 && property.get(it) != 0) {
                throw NovaInvalidParamsException(
                    "invalid ${property.name}: ${property.get(it)}"
                )
            }
            // Rejects a null or empty cron list and one whose entries are all empty; listOf("")
            // fails, while a list with at least one non-empty entry passes.
            if (it.cron.isNullOrEmpty() || it.cron?.all { it.isEmpty() } == true) {
                throw NovaInvalidParamsException(
                    BaseApplication.getAppContext()
                        .getString(R.string.empty_param, "cron")
                )
            }
            // These writes change the caller's objects even if a later check throws.
            it.startTime = TimeUtil.shortTimeToStandardTime(it.startTime, true)
            it.endTime = TimeUtil.shortTimeToStandardTime(it.endTime, false)
            // A null or empty time skips the ordering check instead of failing.
            val startTime = it.startTime.takeUnless { it.isNullOrEmpty() }?.let {
                TimeUtil.covertString2Millis(it)
            }
            val endTime = it.endTime.takeUnless { it.isNullOrEmpty() }?.let {
                TimeUtil.covertString2Millis(it)
            }
            // Start must be strictly before end, so equal times are rejected.
            if (startTime != null && endTime != null && startTime >= endTime) {
                throw NovaInvalidParamsException(
                    BaseApplication.getAppContext()
                        .getString(R.string.invalid_start_end_time, it.startTime, it.endTime)
                )
            }
        }
    }
}
