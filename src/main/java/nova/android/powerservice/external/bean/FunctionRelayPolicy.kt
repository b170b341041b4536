package nova.android.powerservice.external.bean

/**
 * @Description 功能类策略类，（仅有工作状态）
 */
class FunctionRelayPolicy(
    val enable: Boolean,
    val commands: List<Command>?,
    val portIndex: Int = 0,
    val connectIndex: Int = 0,
)
