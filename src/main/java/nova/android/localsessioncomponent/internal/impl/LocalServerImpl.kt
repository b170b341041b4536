package nova.android.localsessioncomponent.internal.impl

import android.content.Context
import java.net.DatagramPacket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import nova.android.exceptioncomponent.NovaInvalidParamsException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.localsessioncomponent.external.api.ILocalServerApi
import nova.android.localsessioncomponent.external.contract.LocalServerInjector
import nova.android.localsessioncomponent.internal.Contract
import nova.android.localsessioncomponent.internal.LocalControllerManager
import nova.android.localsessioncomponent.internal.LocalParser
import nova.android.localsessioncomponent.internal.LocalSessionListener
import nova.android.localsessioncomponent.internal.UdpHandler
import nova.android.localsessioncomponent.internal.util.PeerUtils
import nova.android.localsessioncomponent.internal.util.SslKeyUtil
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.IServerApi
import nova.android.netcomponent.external.api.ITcpClientApi
import nova.android.netcomponent.external.contract.Acceptor
import nova.android.netcomponent.external.contract.UdpReceiver
import nova.android.networkcomponent.TcpSession
import nova.android.networkcomponent.TcpSessionBuilder
import nova.android.systeminfocomponent.external.api.ISystemKernelInfoApi
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

/**
 * Starts the local servers through IServerApi. Each accepted socket becomes a TcpSession that
 * LocalParser frames and LocalSessionListener hands to LocalControllerManager, which answers on it;
 * a reverse server is the same session on a socket the device dials out.
 */
class LocalServerImpl : ILocalServerApi {
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("LocalServerImpl")

    lateinit var serverApi: IServerApi

    lateinit var sysInfo: ISystemKernelInfoApi

    lateinit var tcpClient: ITcpClientApi

    private val udpHandler by lazy { UdpHandler() }

    /** reverse links to keep up, by tcp client tag */
    private val reverseServers = ConcurrentHashMap<String, String>()

    init {
        NRouter.getInstance().inject(this)
    }

    override fun init(context: Context) {
        logger.info("init")
    }

    override fun setInjector(injector: LocalServerInjector?) {
        LocalControllerManager.injector = injector
    }

    override fun startFtpServer(port: Int, path: String, username: String, password: String) {
        serverApi.startFtp(null, port, path, username, password, null, null)
    }

    override fun startUdpServer(port: Int) {
        serverApi.startUdpServer(null, port, Contract.UDP_RCV_BUF_SIZE, object : UdpReceiver {
            override fun onReceive(packet: DatagramPacket) {
                udpHandler.handleUdpData(packet, port)
            }
        })
    }

    override fun startTcpServer(port: Int, sslEncrypt: Boolean) {
        serverApi.startTcpServer(null, port,
            if (sslEncrypt) SslKeyUtil.getSslKeyFile() else null,
            if (sslEncrypt) SslKeyUtil.SSL_KEY_STORE_PASSWORD else null,
            object : Acceptor {
                override fun onAccept(socket: Socket) {
                    val session = TcpSessionBuilder(socket)
                        .setParser(LocalParser())
                        .setHearBeatRecorder("${socket.inetAddress?.hostAddress}:${socket.port}", HEART_BEAT_PERIOD)
                        .isServer(true)
                        .createSession()
                    startSession(session, LocalSessionListener(session, true))
                }
            })
    }

    @Throws(NovaInvalidParamsException::class, NovaTimeoutException::class)
    override fun startReverseServer(host: String, port: Int, timeout: Int, isEncrypt: Boolean, retry: Boolean, onlyOne: Boolean): Boolean {
        val tag = tcpClient.getSocketTag(host, port, isEncrypt)
        if (onlyOne) {
            reverseServers.keys.filter { it != tag }.forEach { stopReverse(it) }
        }
        if (!tcpClient.start(host, port, timeout, isEncrypt)) {
            return false
        }
        val socket = tcpClient.getSocket(tag) ?: return false
        if (LocalControllerManager.getSession(channelTagOf(socket)) != null) {
            logger.info("reverse server $tag is already linked")
            return true
        }
        reverseServers[tag] = channelTagOf(socket)
        val session = TcpSessionBuilder(socket)
            .setHeartBeatData(PeerUtils.makeHeartBeatPacket())
            .setParser(LocalParser())
            .setHearBeatRecorder(tag, HEART_BEAT_PERIOD)
            .isServer(false)
            .createSession()
        val onClosed: ((TcpSession) -> Unit)? = if (retry) {
            { reconnect(tag, host, port, timeout, isEncrypt) }
        } else {
            null
        }
        startSession(session, LocalSessionListener(session, false, onClosed))
        return true
    }

    override fun stopReverseServer(host: String, port: Int): Boolean {
        val tags = reverseServers.keys.filter { it.startsWith("$host:$port-") }
        tags.forEach { stopReverse(it) }
        return tags.isNotEmpty()
    }

    override fun stopReverseServer(): Boolean {
        reverseServers.keys.forEach { stopReverse(it) }
        return true
    }

    private fun startSession(session: TcpSession, listener: LocalSessionListener) {
        session.sessionListener = listener
        LocalControllerManager.addSession(session)
        session.start()
        logger.info("session ${LocalControllerManager.getChannelTag(session)} started")
    }

    private fun stopReverse(tag: String) {
        val channelTag = reverseServers.remove(tag) ?: return
        tcpClient.stop(tag)
        LocalControllerManager.close(channelTag)
    }

    /**
     * Dials a closed reverse link again every RECONNECT_DELAY seconds until it is up or stopped.
     */
    private fun reconnect(tag: String, host: String, port: Int, timeout: Int, isEncrypt: Boolean) {
        if (!reverseServers.containsKey(tag)) {
            return
        }
        ScheduleTimerExecutor.schedule(object : ScheduleTimerExecutor.AbstractFutureTask("reverse-$tag") {
            override fun execute() {
                if (!reverseServers.containsKey(tag)) {
                    return
                }
                // the old client is dropped before the link is dialed again
                tcpClient.stop(tag)
                val linked = try {
                    startReverseServer(host, port, timeout, isEncrypt, true, false)
                } catch (e: Exception) {
                    logger.error("reconnect $tag failed", e)
                    false
                }
                if (!linked) {
                    reconnect(tag, host, port, timeout, isEncrypt)
                }
            }
        }, RECONNECT_DELAY, TimeUnit.SECONDS)
    }

    private fun channelTagOf(socket: Socket) = "${socket.inetAddress?.hostAddress}:${socket.port}"

    private companion object {
        /** a session that sends nothing for three checks of 1.5 periods is closed */
        const val HEART_BEAT_PERIOD = 10_000L
        const val RECONNECT_DELAY = 10L
    }
}
