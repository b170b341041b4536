package nova.android.powerservice.external.bean

/**
 * @Description 对本地提供的Json格式的描述
 */
class MultiFunctionRelayManual(
    val portIndex: Int,
    val connectIndex: Int,
    val conditions: List<RelayInfoBean>?,
)
