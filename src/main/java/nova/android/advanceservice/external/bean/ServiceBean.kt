/*
 * Pairs a service type with its state and persisted flag.
 */
package nova.android.advanceservice.external.bean

data class ServiceBean(
    val type:String,
    val state:Int,
    val persisted:Boolean,
)
