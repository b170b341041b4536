package nova.android.localsessioncomponent.internal.bean

/**
 * 任务
 */
data class TaskBean(
    val type: String?,
    val action: Byte,
    var status: Int,
    var errorCode: Short,
    var data: Any?,
    var orderId: Long = -1
)
