package nova.android.powerservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

/**
 * @Description 本地的策略类
 */
class LocalRelayPolicy(
    var enable: Boolean,
    val source: Source?,
    val relayPolicyTask: List<PowerCondition>?,
    orderId:Long,
) : OrderIdBean(orderId)
