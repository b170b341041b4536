/*
 * Pairs a nullable token with a non-null list of PlayerInfo entries.
 */
package nova.android.vnnoxservice.external.bean

data class BindData(
    val token: String?,
    val playerList: List<PlayerInfo>
)
