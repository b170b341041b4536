/*
 * Wraps a single nullable flag telling whether a player is bound.
 */
package nova.android.vnnoxservice.internal.bean

internal data class ServerBindInfo(
    val isBindPlayer: Boolean?
)
