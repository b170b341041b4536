package nova.android.powerservice.external.bean

/**
 * @Description 继电器状态类
 */
class RelayInfo(
    var powerIndex: Byte,
    val type: String?,
    var status: Boolean
)//1：开,0：关
