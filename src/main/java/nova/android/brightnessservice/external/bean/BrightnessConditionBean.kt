package nova.android.brightnessservice.external.bean

import nova.android.commonlibrary.bean.BaseConditionBean

/**
 * Name: BrightnessConditionBean
 * Description: 亮度调整条件的数据类，包括多个配置参数和条件信息
 **/
class BrightnessConditionBean(
    enable: Boolean, val type: Int, cron: List<String>?,
    val args: List<Float>?, val segments: List<Segment>? = null,
    val opticalFailureInfo: OpticalFailure? = null, startTime: String? = null, endTime: String? = null
) : BaseConditionBean(enable, cron, startTime, endTime)
