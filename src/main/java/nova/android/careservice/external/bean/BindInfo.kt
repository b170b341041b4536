/*
 * Bind target holding a URL and a username plus a mutable source; it is valid only when both
 * strings are non-empty.
 */
package nova.android.careservice.external.bean

import nova.android.commonlibrary.bean.Source

data class BindInfo(val url: String?, val username: String?) {
    var source: Source? = null

    fun isValid(): Boolean {
        return (url != null && url.isNotEmpty()) && (username != null && username.isNotEmpty())
    }
}
