/*
 * Holds the bind state in the mutable isBind, with optional baseUrl, credentials and BindData that
 * all default to null.
 */
package nova.android.vnnoxservice.external.bean

data class BindConfig(
    var isBind: Boolean,
    val baseUrl: String? = null,
    val username: String? = null,
    val password: String? = null,
    val data: BindData? = null
)
