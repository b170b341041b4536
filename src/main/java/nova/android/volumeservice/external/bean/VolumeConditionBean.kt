/*
 * Holds one volume condition: the target value, plus the enable flag, cron list and time window
 * passed to BaseConditionBean.
 */
package nova.android.volumeservice.external.bean

import nova.android.commonlibrary.bean.BaseConditionBean

class VolumeConditionBean(
    enable: Boolean,
    val value: Float,
    cron: List<String>?= null,
    startTime: String? = null,
    endTime : String? = null
) : BaseConditionBean(enable , cron, startTime, endTime)
