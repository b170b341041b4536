package nova.android.powerservice.external.bean

import nova.android.commonlibrary.bean.BaseConditionBean

/**
 * @Description 触发条件类
 */
class RelayCondition(
    val data: List<RelayStatuses>?,
    val flag: String?,
    enable: Boolean,
    cron: List<String>? = null,
    startTime: String? = null,
    endTime: String? = null
) : BaseConditionBean(enable, cron, startTime, endTime)
