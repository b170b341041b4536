package nova.android.netcomponent.internal.client

import java.util.Collections
import java.util.concurrent.TimeUnit
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.contract.WebSocketListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okio.ByteString

/**
 * A WebSocket client over OkHttp, which pings every PING_PERIOD seconds and fails the link when no
 * pong comes. start() connects in the background; the listeners hear onOpen, the messages and
 * onClose, also when the connection fails.
 */
internal class OkWebSocketClientProxy(private val url: String, listener: WebSocketListener, timeout: Long) : IWebSocket {

    private val logger = LoggerManager.getRunningLogger("OkWebSocketClientProxy")

    private val listeners = Collections.synchronizedSet(HashSet<WebSocketListener>()).apply { add(listener) }

    private val request: Request = Request.Builder().url(url).build()

    private val client = OkHttpClient.Builder()
        .connectTimeout(timeout, TimeUnit.MILLISECONDS)
        .pingInterval(PING_PERIOD, TimeUnit.SECONDS)
        .build()

    @Volatile
    private var webSocket: WebSocket? = null

    @Volatile
    private var open = false

    @Synchronized
    override fun start() {
        if (isWorking()) {
            logger.info("WebSocket($url) is already started")
            listeners.toList().forEach { it.onOpen() }
            return
        }
        logger.info("to open: $url")
        webSocket?.cancel()
        webSocket = client.newWebSocket(request, object : okhttp3.WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                if (!isCurrent(webSocket)) return
                open = true
                listeners.toList().forEach { it.onOpen() }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                if (!isCurrent(webSocket)) return
                listeners.toList().forEach { it.onReceive(text) }
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                if (!isCurrent(webSocket)) return
                listeners.toList().forEach { it.onReceive(bytes.toByteArray()) }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (!isCurrent(webSocket)) return
                onEnd("closed($code, $reason)")
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (!isCurrent(webSocket)) return
                onEnd("failed: ${t.message}")
            }
        })
    }

    @Synchronized
    private fun isCurrent(ws: WebSocket) = webSocket == null || ws === webSocket

    private fun onEnd(why: String) {
        logger.info("WebSocket($url) $why")
        open = false
        listeners.toList().forEach { it.onClose() }
    }

    @Synchronized
    override fun stop() {
        webSocket?.close(NORMAL_CLOSURE, null)
        webSocket = null
        open = false
    }

    override fun isWorking() = open

    override fun addListener(listener: WebSocketListener) {
        listeners.add(listener)
    }

    override fun send(data: String): Int {
        return if (webSocket?.send(data) == true) data.length else 0
    }

    private companion object {
        const val PING_PERIOD = 15L
        const val NORMAL_CLOSURE = 1000
    }
}
