package nova.android.powerservice.external.bean

/**
 * @Description 对控制触发策略的响应体，包含策略触发的端口、继电器等元素
 */
class MultiFunctionRelayResponsePolicy(
    val enable: Boolean,
    val conditions: List<PowerCondition>?,
    val portIndex: Int = 0,
    val connectIndex: Int = 0,
)
