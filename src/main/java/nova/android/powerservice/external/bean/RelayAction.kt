package nova.android.powerservice.external.bean

/**
 * @Description 用于继电器的发送指令载体
 * @param portIndex 表示端口号，从1开始
 * @param deviceIndex 表示从机地址，从1开始
 * @param powerIndex 表示继电器索引值，从1开始
 * @param status 继电器状态 true：开，false：关
 */
class RelayAction(
    val portIndex: Byte,
    val deviceIndex: Short,
    var powerIndex: Byte,
    var status: Boolean//1：开，0：关
)
