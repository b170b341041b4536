/*
 * Adds a byte port index to a type-based relay condition for scheduled jobs.
 */
package nova.android.powerservice.external.bean

/**
 * All other arguments pass straight to RelayConditionByType.
 */
class RelayConditionByTypeForJob(
    /**
     * 接口提供该值
     */
    val portIndex: Byte,
    type: String,
    status: Boolean,
    flag: String?,
    enable: Boolean,
    cron: List<String>? = null,
    startTime: String? = null,
    endTime: String? = null
) : RelayConditionByType(type, status, flag, enable, cron, startTime, endTime)
