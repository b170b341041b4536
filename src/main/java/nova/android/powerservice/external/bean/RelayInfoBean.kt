package nova.android.powerservice.external.bean

/**
 * @Description 多功能继电器状态类
 */
class RelayInfoBean(
    val powerIndex: Int,
    val type: String?,
    val status: Int,
    val action: Int = status,
    val state: Int = status,
)//1：开,2：关
