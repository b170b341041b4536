/*
 * Runs local UDP, TCP and FTP servers, at most one per port for each protocol, kept in three maps
 * keyed by port. The start and stop methods share the startServer and stopServer helpers under the
 * instance lock. After the first real start, a task scheduled every three minutes restarts servers
 * that stopped working. The network listener registered in init runs the same check each time
 * connectivity returns.
 */
package nova.android.netcomponent.internal.impl

import android.content.Context
import android.net.NetworkInfo

import java.io.File
import java.net.DatagramPacket
import java.util.concurrent.TimeUnit

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.moduleapi.NRouter
import nova.android.netcomponent.external.api.INetworkChangeApi
import nova.android.netcomponent.external.api.IServerApi
import nova.android.netcomponent.external.contract.Acceptor
import nova.android.netcomponent.external.contract.NetworkChangeListener
import nova.android.netcomponent.external.contract.UdpReceiver
import nova.android.netcomponent.internal.contract.ISession
import nova.android.netcomponent.internal.server.FtpServer
import nova.android.netcomponent.internal.server.TcpServer
import nova.android.netcomponent.internal.server.UdpServer
import nova.android.threadpoolcomponent.ScheduleTimerExecutor

internal class ServerApiImpl : IServerApi {

    private val logger: IBaseLogger = LoggerManager.getRunningLogger("ServerApiImpl")

    /**
     * Filled by NRouter injection in the init block; init(context) throws if injection left it
     * unset.
     */
    lateinit var networkChangeApi: INetworkChangeApi

    /**
     * Insertion order matters here: sendUdpPacket picks the first working server in the order its
     * port was first added.
     */
    private val udpServers = LinkedHashMap<Int, UdpServer>()
    private val tcpServers = LinkedHashMap<Int, TcpServer>()
    private val ftpServers = LinkedHashMap<Int, FtpServer>()

    private val UDP = "udp"
    private val TCP = "tcp"
    private val FTP = "ftp"

    init {
        NRouter.getInstance().inject(this)
    }

    /**
     * Checks the three maps in turn. It runs from the scheduler and also directly on the thread
     * that delivers the network-connected callback.
     */
    private val checkTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
        override fun execute() {
            checkServer(udpServers, UDP)
            checkServer(tcpServers, TCP)
            checkServer(ftpServers, FTP)
        }
    }

    override fun init(context: Context) {
        logger.info("init")
        networkChangeApi.addNetworkChangeListener(object : NetworkChangeListener {
            override fun onConnected(networkInfo: NetworkInfo) {
                logger.info("network connected, check local server")
                checkTask.execute()
            }

            override fun onDisconnected() {
                logger.info("net disconnected")
            }

        })
    }

    @Synchronized
    override fun startUdpServer(
        ipAddress: String?,
        port: Int,
        receiveBufferSize: Int,
        receiver: UdpReceiver?
    ) {
        startServer(port, UDP, udpServers) {
            UdpServer(
                ipAddress,
                port,
                receiveBufferSize,
                receiver
            )
        }
    }

    override fun sendUdpPacket(packet: DatagramPacket, port: Int) {
        // Port 0 matches any working server. With servers on 5000 and then 6000, both working,
        // port 0 sends through 5000 and port 6000 through 6000. A port with no working server only
        // logs an error.
        udpServers.values.firstOrNull { it.isWorking() && (it.port == port || port == 0) }?.sendPacket(packet)
            ?: logger.error("udp server is not alive")
    }

    @Synchronized
    override fun stopUdpServer(port: Int) {
        stopServer(udpServers, port, UDP)
    }

    @Synchronized
    override fun startTcpServer(
        ipAddress: String?,
        port: Int,
        sslKeyStoreFile: File?,
        sslPassword: String?,
        acceptor: Acceptor?
    ) {
        startServer(port, TCP, tcpServers) {
            TcpServer(
                ipAddress,
                port,
                sslKeyStoreFile,
                sslPassword,
                acceptor
            )
        }
    }

    @Synchronized
    override fun stopTcpServer(port: Int) {
        stopServer(tcpServers, port, TCP)
    }

    @Synchronized
    override fun startFtp(
        ipAddress: String?,
        port: Int,
        path: String?,
        username: String?,
        password: String?,
        sslKeyStoreFile: File?,
        sslPassword: String?
    ) {
        startServer(port, FTP, ftpServers) {
            FtpServer(
                ipAddress,
                port,
                path,
                username,
                password,
                sslKeyStoreFile,
                sslPassword
            )
        }
    }

    @Synchronized
    override fun stopFtpServer(port: Int) {
        stopServer(ftpServers, port, FTP)
    }

    private fun <S : ISession> startServer(
        port: Int,
        name: String,
        servers: MutableMap<Int, S>,
        newServer: () -> S
    ) {
        // newServer is invoked only when the port has no entry. Starting again with a different
        // address, receiver or credentials on an existing port keeps the old instance and its
        // settings.
        if (servers[port]?.isWorking() == true) {
            logger.info("$name port:$port already started")
        } else {
            //更新不是做了两次初始化，而是保证线程关闭了
            if (servers[port] == null) {
                servers[port] = newServer()
                servers[port]?.start()
            } else {
                servers[port]?.stop()
                servers[port]?.start()
            }
            // Reached only when something was created or restarted; a server that is already
            // working skips scheduling.
            startCheck()
        }
    }

    private fun <S : ISession> stopServer(servers: MutableMap<Int, S>, port: Int, name: String) {
        logger.info("stop $name: $port")
        // Removing the entry also takes the port out of the periodic check, so a stopped server is
        // not restarted.
        servers[port]?.stop()
        servers.remove(port)
    }

    /**
     * Holds the same lock as the start and stop methods, so a restart here cannot interleave with
     * them. Each map logs its own result: with UDP 9000 down and TCP 8080 up, UDP 9000 is stopped
     * and started, while TCP and FTP each log ok.
     */
    @Synchronized
    private fun <S : ISession> checkServer(servers: Map<Int, S>, name: String) {
        servers.values.filterNot { it.isWorking() }.takeIf { it.isNotEmpty() }?.also {
            it.forEach { server ->
                logger.info("$name check: closed, restart")
                server.stop()
                server.start()
            }
        } ?: logger.info("local server is ok")
    }

    /**
     * Initial delay and period are both 3 minutes, and the isAlive check keeps repeated starts
     * from scheduling a second copy. Nothing here cancels the task, so once every server is
     * stopped each run finds empty maps and logs ok three times.
     */
    private fun startCheck() {
        if (!ScheduleTimerExecutor.isAlive(checkTask)) {
            ScheduleTimerExecutor.scheduleAtFixedRate(checkTask, 3, 3, TimeUnit.MINUTES)
        }
    }

}
