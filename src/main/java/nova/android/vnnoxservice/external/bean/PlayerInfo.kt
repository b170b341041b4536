/*
 * Describes one player with nullable text fields; only playerIdentifier can be reassigned, and
 * isUsed is false unless given.
 */
package nova.android.vnnoxservice.external.bean

data class PlayerInfo(
    val name: String?,
    val identifier: String?,
    var playerIdentifier: String?,
    val isUsed: Boolean = false
)
