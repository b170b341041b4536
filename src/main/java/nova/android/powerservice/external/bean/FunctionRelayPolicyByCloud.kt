package nova.android.powerservice.external.bean

/**
 * @Description 功能类策略类，用于网络接收数据（仅有工作状态）
 */
class FunctionRelayPolicyByCloud(
    val enable: Boolean,
    val commands: List<Command>?,
    val portIndex: String?,
    val connectIndex: String?,
)
