/*
 * Immutable settings for whether WebSocket is supported, its URLs and a flag.
 */
package nova.android.cloudcomponent.external.bean

data class WebSocketConfig(
    val isSupportWebsocket: Boolean,
    val websocketUrl: String?,
    val kickUrl: String?,
    val isSupport0x99: Boolean
)
