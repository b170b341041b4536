/*
 * Immutable value holding a system event's time, type and malfunction fields.
 */
package nova.android.cloudcomponent.external.bean

data class SystemEventBean(
    val time: String,
    val type: String,
    val malfunction: Int,
    val malfrepair: Boolean
)
