package nova.android.powerservice.external.bean

import nova.android.commonlibrary.bean.BaseConditionBean
import nova.android.commonlibrary.bean.BasePolicyBean
import nova.android.commonlibrary.bean.Source

/**
 * @Description 策略类
 */
class RelayPolicy<T : BaseConditionBean>(
    source: Source?,
    enable: Boolean,
    conditions: List<T>? = emptyList(),
    orderId: Long = -1,
) : BasePolicyBean<T>(enable, null, source, conditions, orderId)
