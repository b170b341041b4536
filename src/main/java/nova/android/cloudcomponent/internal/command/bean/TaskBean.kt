/*
 * Describes one task; orderId defaults to -1, while status and errorCode default to 0.
 */
package nova.android.cloudcomponent.internal.command.bean

data class TaskBean(
    val type: String?,
    var action:Byte,
    var orderId: Long = -1L,
    var data: Any?,
    var status:Int= 0,
    var errorCode : Short = 0
)
