/*
 * Care binding settings: URL, username, online flag, optional server nodes, and a state that
 * defaults to true.
 */
package nova.android.careservice.external.bean

data class CareConfig(
        val url: String?,
        val username: String?,
        val isOnline: Boolean,
        val serverNodes: List<CareServerUrl>? = null,
        val state: Boolean = true
)
