package nova.android.powerservice.external.bean

import nova.android.commonlibrary.bean.OrderIdBean
import nova.android.commonlibrary.bean.Source

/**
 * @Description:功能类（如RFID、指示灯、蓄电池等）继电器控制或获取功能类继电器状态
 */
class FunctionRelayControl<T>(
    val data: List<T>?,
    val source: Source? = Source(),
    orderId: Long = -1L,
    val playerIdentifier: String? = null,
    var type:String? = "FUNCTIONPOWER",
) : OrderIdBean(orderId)
