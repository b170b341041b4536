/*
 * Manages one TCP session to a fixed host and port: start connects with a timeout, can wrap the
 * socket in SSL, and maps failures to Nova exceptions, while stop closes it and isConnected
 * reports state. All three methods are synchronized on the instance. The volatile socket field may
 * be replaced on reconnect or SSL wrapping.
 */
package nova.android.netcomponent.internal.client

import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

import nova.android.exceptioncomponent.NovaAlreadyDoneException
import nova.android.exceptioncomponent.NovaIOException
import nova.android.exceptioncomponent.NovaTimeoutException
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.netcomponent.internal.contract.SslManager
import nova.android.networkcomponent.ISession

/**
 * TCP连接一个TCP服务的实体
 */
class TcpClient(val host: String, val port: Int, val timeout: Int, private val isEncrypt: Boolean = false): ISession {

    @Volatile
    var socket: Socket = Socket()
        private set

    private var logger: IBaseLogger = LoggerManager.getRunningLogger("TcpClient")

    @Synchronized
    @Throws(NovaIOException::class, NovaAlreadyDoneException::class, NovaTimeoutException::class)
    override fun start() {
        if (!isConnected()) {
            // A closed socket cannot connect again, so a fresh one is made, which lets start()
            // work after stop().
            if (socket.isClosed) socket = Socket()
            try {
                socket.connect(InetSocketAddress(this.host, this.port), timeout)
                logger.info("connected: $host:$port")
                if (isEncrypt) {
                    // The SSL wrapper replaces the field, so later isConnected and stop calls act
                    // on it.
                    socket = SslManager.createSslSocket(socket, true, null, null)
                } else {
                    logger.info("tcp socket didn't use ssl")
                }
            } catch (e: SocketTimeoutException) {
                // Close errors are swallowed so callers see only the mapped exception below.
                runCatching { socket.close() }
                throw NovaTimeoutException("connect out of time")
            } catch (e: Exception) {
                runCatching { socket.close() }
                throw NovaIOException("connect failed")
            }
        } else {
            // A second start without stop throws rather than reconnecting.
            throw NovaAlreadyDoneException("already connected")
        }
    }

    @Synchronized
    override fun stop() {
        try {
            socket.close()
        } catch (e: Exception) {
            // Close failures are logged, not rethrown, so stop never throws.
            logger.error("close error", e)
        }
    }

    /**
     * Socket.isConnected stays true after close, so isClosed is also checked.
     */
    @Synchronized
    override fun isConnected() = socket.isConnected && !socket.isClosed


}
