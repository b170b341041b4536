/*
 * One job: a type string plus data typed Any?; both may be null.
 */
package nova.android.vnnoxservice.internal.bean

internal data class JobBean(
    val type: String?,
    val data: Any?
)
