/*
 * WebSocket events: open, close, and incoming text or binary messages.
 */
package nova.android.netcomponent.external.contract

/**
 * WebSocket监听
 */
interface WebSocketListener {

    fun onOpen()

    fun onReceive(text: String)

    fun onReceive(data: ByteArray)

    fun onClose()

}
