/*
 * Describes a player for a bind request: host, software, identifiers, windows and source.
 */
package nova.android.vnnoxservice.internal.bean

import nova.android.commonlibrary.bean.Source

/**
 * Every field except playerType is nullable; playerType defaults to 2.
 */
internal data class BindRequestInfo(
    val playerName: String?,
    val hostName: String?,
    val hostIp: String?,
    val softwareName: String?,
    val softwareVersion: String?,
    val playerIdentifier: String?,
    val identifier: String?,
    val window: List<Window>?,
    val source: Source?,
    val playerType: Int = 2
)
