/*
 * Wraps an OrgWebSocketClient for one URL and builds a new client on each start. The listener set,
 * heartbeat task and heartbeat recorder stay on the proxy across reconnects. Construction
 * validates the URL and, when heartBeatPeriod is positive, creates a ping task and a recorder
 * whose timeout calls stop. start connects and blocks up to timeout milliseconds, or replays
 * onOpen if already open. stop cancels the heartbeat, unregisters the URL from ClientManager and
 * closes with blocking. start and stop are synchronized on the proxy, but the send methods are
 * not.
 */
package nova.android.netcomponent.internal.client

import java.net.URI
import java.net.URISyntaxException
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.TimeUnit

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.netcomponent.external.contract.WebSocketListener
import nova.android.networkcomponent.HeartBeatRecorder
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.BitConverter

/**
 * 开启WebSocket客户端
 */
internal class OrgWebSocketClientProxy constructor(url: String, listener: WebSocketListener, private val timeout: Long = 10 * 1000L, private val heartBeatPeriod: Long = 15 * 1000L): IWebSocket {

    val url: String = url

    /**
     * Null before the first start and after stop, and isWorking reads its open state.
     */
    private var client: OrgWebSocketClient? = null

    /**
     * Synchronized so listeners can be added from any thread. Equal listeners collapse into one,
     * and the whole set is handed to every new client.
     */
    private val listeners = Collections.synchronizedSet(HashSet<WebSocketListener>())

    /**
     * This initializer runs before the init block rejects empty URLs, so the empty check stops
     * last() from throwing. For example, hash 42 and a URL ending in / give WebSocketClient-42-/.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("WebSocketClient-" + this.hashCode() + if (url.isEmpty()) "" else "-" + url.last())

    /**
     * Null when heartBeatPeriod is zero or negative, which disables pings.
     */
    private val heartBeatTask: ScheduleTimerExecutor.AbstractFutureTask?

    private val heartBeatRecorder: HeartBeatRecorder?

    private val wssPrefix = "wss://"

    /**
     * Parsed once and reused for every reconnect.
     */
    private val wsUri: URI

    init {
        if (url.isEmpty()) throw IllegalArgumentException("ws url is empty")

        // A malformed URL is printed and mapped to null, and the elvis turns that into
        // IllegalArgumentException, so construction fails.
        wsUri = try {
            URI(url)
        } catch (e: URISyntaxException) {
            e.printStackTrace()
            null
        } ?: throw IllegalArgumentException("url is invalid")

        listeners.add(listener)

        heartBeatTask = if (heartBeatPeriod > 0) object: ScheduleTimerExecutor.AbstractFutureTask() {
            override fun execute() {
                ping()
            }
        } else null

        heartBeatRecorder = if (heartBeatPeriod > 0) HeartBeatRecorder("WS-" + url, heartBeatPeriod) else null
        // A missed heartbeat makes the proxy stop itself, and resume is ignored. Without a
        // recorder this assignment is skipped.
        heartBeatRecorder?.outOfTimeListener = object : HeartBeatRecorder.HeartBeatOutOfTimeListener {
            override fun onTimeOut() {
                logger.info("web socket heartbeat out of time")
                stop()
            }

            override fun onResume() {

            }
        }
    }

    @Synchronized
    override fun start() {
        // Only an absent or closed client is replaced. If the client is already open, every
        // listener gets onOpen again instead.
        if (!isWorking()) {
            // timeout is narrowed to Int, so the default 10000 ms passes unchanged.
            client = OrgWebSocketClient(wsUri, timeout.toInt(), heartBeatRecorder, heartBeatPeriod, heartBeatTask)
            client!!.addListeners(listeners)

            // Only wss URLs call trustAllHosts, and it must happen before connecting.
            if (url.startsWith(wssPrefix)) client!!.trustAllHosts()

            try {
                logger.info("to open: $url")
                // Blocks the caller while it holds the proxy lock. A failure is only logged, so
                // callers must check isWorking afterwards.
                client!!.connectBlocking(timeout, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                e.printStackTrace()
                logger.error("WebSocket connect error", e)
            }
        } else {
            logger.info("WebSocket($url) is already started")
            listeners.forEach {
                it.onOpen()
            }
        }
    }

    @Synchronized
    override fun stop() {
        // With no open client, only a log line is written, and heartbeat and registry cleanup are
        // skipped.
        if (isWorking()) {
            logger.info("主动close")
            ScheduleTimerExecutor.cancelTask(heartBeatTask)
            heartBeatRecorder?.stop()
            // Unregistered before the blocking close, so lookups by URL stop finding this proxy
            // while it closes.
            ClientManager.removeWebSocketClient(url)
            client?.closeBlocking()
            // Cleared so the next start builds a new client.
            client = null
        } else {
            logger.info("ws($url) is already closed")
        }
    }

    override fun isWorking() = client?.isOpen == true

    override fun addListener(listener: WebSocketListener) {
        listeners.add(listener)
        // The full set is re-added to the current client. With no client, the listener waits in
        // the set for the next start.
        client?.addListeners(listeners)
    }

    /**
     * Returns the number of characters sent, or 0 when there is no client or send throws.
     */
    override fun send(data: String): Int {
        var length = 0
        if (client != null) {
            try {
                client!!.send(data)
                logger.info("send ${data.length} success")
                logger.debug("send: $data")
                length = data.length
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            logger.info("send failed: $data")
        }
        return length
    }

    /**
     * Returns bytes sent, or 0 with no client. Unlike the text send, exceptions from the client
     * propagate. The hex string for logging is built even when sending fails.
     */
    fun send(data: ByteArray): Int {
        val length: Int
        val string = BitConverter.toHexString(data)
        if (client != null) {
            client!!.send(data)
            logger.info("send: $string")
            length = data.size
        } else {
            logger.info("send failed: $string")
            length = 0
        }
        return length
    }

    /**
     * Run by the heartbeat task. After each ping it logs the remote host address.
     */
    private fun ping() {
        if (client != null) {
            client!!.sendPing()
            logger.info("heart ping: " + client?.remoteSocketAddress?.address?.hostAddress)
        } else {
            logger.error("client is null")
        }
    }

}
