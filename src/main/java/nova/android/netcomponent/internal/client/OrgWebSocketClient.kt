package nova.android.netcomponent.internal.client

import java.net.URI
import java.nio.ByteBuffer
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.contract.WebSocketListener
import nova.android.networkcomponent.HeartBeatRecorder
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import org.java_websocket.WebSocket
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.framing.Framedata
import org.java_websocket.handshake.ServerHandshake

/**
 * One connection of OrgWebSocketClientProxy. While open it pings every heartBeatPeriod through the
 * proxy's task, and any message or pong refreshes the recorder.
 */
internal class OrgWebSocketClient(
    uri: URI,
    timeout: Int,
    private val heartBeatRecorder: HeartBeatRecorder?,
    private val heartBeatPeriod: Long,
    private val heartBeatTask: ScheduleTimerExecutor.AbstractFutureTask?
) : WebSocketClient(uri, Draft_6455(), null, timeout) {

    private val logger = LoggerManager.getRunningLogger("OrgWebSocketClient")

    private val listeners = Collections.synchronizedSet(HashSet<WebSocketListener>())

    fun addListeners(listeners: Collection<WebSocketListener>) {
        this.listeners.addAll(listeners)
    }

    /**
     * wss with a server certificate that the system's trusted authorities sign.
     */
    fun trustAllHosts() {
        val context = SSLContext.getInstance("TLS")
        context.init(null, null, null)
        setSocketFactory(context.socketFactory)
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        logger.info("open: $uri")
        if (heartBeatTask != null && heartBeatPeriod > 0) {
            ScheduleTimerExecutor.scheduleAtFixedRate(heartBeatTask, heartBeatPeriod, heartBeatPeriod, TimeUnit.MILLISECONDS)
        }
        heartBeatRecorder?.start()
        listeners.toList().forEach { it.onOpen() }
    }

    override fun onMessage(message: String) {
        heartBeatRecorder?.refresh()
        listeners.toList().forEach { it.onReceive(message) }
    }

    override fun onMessage(bytes: ByteBuffer) {
        heartBeatRecorder?.refresh()
        val data = ByteArray(bytes.remaining()).also { bytes.get(it) }
        listeners.toList().forEach { it.onReceive(data) }
    }

    override fun onWebsocketPong(conn: WebSocket?, f: Framedata?) {
        heartBeatRecorder?.refresh()
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        logger.info("closed($code, $reason, remote $remote): $uri")
        ScheduleTimerExecutor.cancelTask(heartBeatTask)
        heartBeatRecorder?.stop()
        listeners.toList().forEach { it.onClose() }
    }

    override fun onError(ex: Exception?) {
        logger.error("error: $uri", ex)
    }
}
