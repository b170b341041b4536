/*
 * Binding credentials; playerType defaults to 2 unless the caller passes another value.
 */
package nova.android.vnnoxservice.internal.bean

internal data class BindParams(
    val username: String,
    val password: String,
    val playerType: Int = 2,
)
