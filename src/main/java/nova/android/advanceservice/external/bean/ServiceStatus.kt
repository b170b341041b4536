/*
 * Holds one service's state and persisted flag, without a type.
 */
package nova.android.advanceservice.external.bean

data class ServiceStatus(
    val state:Int,
    val persisted:Boolean,
)
