/*
 * Holds credentials, token, Source and player identity; only playerName and playerIdentifier can
 * be reassigned, and playerIdentifier defaults to null.
 */
package nova.android.vnnoxservice.external.bean

import nova.android.commonlibrary.bean.Source

data class BindInfo(
    val baseUrl: String,
    val username: String,
    val password: String,
    val token: String,
    var playerName: String,
    val identifier: String,
    val source: Source,
    var playerIdentifier: String? = null
)
