/*
 * Brightness policy as a BasePolicyBean of BrightnessConditionBean conditions, with type
 * defaulting to BRIGHTNESS, plus an optional string timeStamp and segmentConfig.
 */
package nova.android.brightnessservice.external.bean

import nova.android.commonlibrary.bean.BasePolicyBean
import nova.android.commonlibrary.bean.Source

class BrightnessPolicy(
    enable: Boolean, val timeStamp: String? = null,
    type: String? = "BRIGHTNESS", source: Source? = null,
    conditions: List<BrightnessConditionBean>? = null, val segmentConfig: BrightnessConditionBean? = null
) : BasePolicyBean<BrightnessConditionBean>(enable, type, source, conditions)
