/*
 * Whether websocket is supported, its optional url, and the isSupport0x99 flag.
 */
package nova.android.vnnoxservice.internal.bean

internal data class WebSocketConfig(
    val isSupportWebsocket: Boolean,
    val websocketUrl: String?,
    val isSupport0x99: Boolean
)
