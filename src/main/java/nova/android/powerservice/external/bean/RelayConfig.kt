package nova.android.powerservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

/**
 * @Description 响应类
 */
class RelayConfig(
    val source: Source,
    val config: List<RelayStatuses>?,
    orderId: Long = -1
) : OrderIdBean(orderId)
