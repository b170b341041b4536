package nova.android.powerservice.external.bean

/**
 * @Description 对云端提供的Json格式的描述
 */
class MultiFunctionRelayByCloud(
    val portIndex: String?,
    val connectIndex: String?,
    val conditions: List<RelayInfoBean>?,
)
