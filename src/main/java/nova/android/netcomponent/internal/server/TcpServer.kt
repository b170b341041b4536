/*
 * Runs a listening socket whose accept loop lives on a resident pooled thread. Each accepted
 * connection goes to the optional Acceptor, wrapped in SSL when a keystore and password are given.
 * start, stop and isWorking share this object's lock, and the loop's exit path takes the same lock
 * before clearing isOpen. stop closes the server socket, which makes the blocking accept throw and
 * lets the loop quit.
 */
package nova.android.netcomponent.internal.server

import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.contract.Acceptor
import nova.android.netcomponent.internal.contract.ISession
import nova.android.netcomponent.internal.contract.SslManager
import nova.android.threadpoolcomponent.AbstractNamedRunnable
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor
import nova.android.toolscomponent.NetworkUtil

/**
 * TcpServer
 */
internal class TcpServer(
    private val ipAddress: String?,
    private val port: Int,
    private val sslKeyStoreFile: File?,
    private val sslPassword: String?,
    private val acceptor: Acceptor?
) : ISession {

    /**
     * Written only under this object's lock, by start, stop and the accept loop's exit path.
     */
    @Volatile
    private var isOpen = false
    /** TCP连接[ServerSocket] */
    private var serverSocket: ServerSocket? = null
    /** 等待连接队列长度 */
    private val BACK_LOG = 10

    /** logger */
    private val logger = LoggerManager.getRunningLogger("TcpServer")

    /**
     * Binds synchronously, so a bind failure such as a port already in use throws here and leaves
     * isOpen false.
     */
    @Synchronized
    override fun start() {
        if (isWorking()) {
            logger.info("tcp $port is already started")
            return
        }
        // A host name or any string that is not an IP address falls back to null, which binds all
        // local interfaces.
        val address = if (ipAddress != null && NetworkUtil.isIpAddress(ipAddress)) {
            InetAddress.getByName(ipAddress)
        } else {
            null
        }
        serverSocket = ServerSocket(port, BACK_LOG, address)
        val currentSocket = serverSocket

        // With port 0 the system picks a free port, and the thread name uses that actual
        // localPort.
        ResidentThreadPoolExecutor.getInstance()
            .execute(object : AbstractNamedRunnable(
                    AbstractNamedRunnable.makeThreadName("tcp", "accept", "${serverSocket?.localPort}")
            ) {
                override fun execute() {
                    try {
                        logger.info("tcp start:$port")
                        while (true) {
                            // The loop reads the field rather than currentSocket, so once stop()
                            // has nulled it the next iteration exits.
                            if (serverSocket == null) {
                                logger.info("serverSocket is null")
                                break
                            }
                            val socket = serverSocket?.accept()
                            if (socket != null) {
                                var afterSocket: Socket? = socket
                                try {
                                    // Wrapping needs both a keystore file and a non-empty
                                    // password; otherwise the plain socket is passed on.
                                    if (sslKeyStoreFile != null && !sslPassword.isNullOrEmpty()) {
                                        afterSocket = SslManager.createSslSocket(
                                            socket, false, sslKeyStoreFile, sslPassword)
                                    }
                                    acceptor?.onAccept(afterSocket)
                                } catch (e: Exception) {
                                    // A failure while wrapping or inside onAccept closes the raw
                                    // socket, and the loop keeps accepting.
                                    logger.error("tcp server $port connection setup failed", e)
                                    try {
                                        socket.close()
                                    } catch (ignored: Exception) {
                                    }
                                }
                            } else {
                                logger.info("socket is null")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        logger.error("tcp server $port exception", e)
                    } finally {
                        synchronized(this@TcpServer) {
                            // isOpen is cleared only if no later start() has installed a new
                            // server socket. Because start() holds this lock, this block cannot
                            // run before start() has set isOpen to true.
                            if (serverSocket === currentSocket) {
                                isOpen = false
                            }
                        }
                        logger.info("tcp $port quit")
                    }
                }
            })
        isOpen = true
    }

    /**
     * 是否工作中
     */
    @Synchronized
    override fun isWorking(): Boolean {
        if (!isOpen) {
            return false
        }
        // Needs both the open flag and a socket that is not closed; a null socket also reads as
        // not working.
        return serverSocket?.isClosed == false
    }

    @Synchronized
    override fun stop() {
        serverSocket?.close()
        // Nulling the field makes isWorking false at once, even before the accept thread's finally
        // block runs.
        serverSocket = null
        isOpen = false
    }

}
