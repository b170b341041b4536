/*
 * Runs one TCP connection as a session around an already connected socket. start() hands a
 * blocking read loop to the resident pool, and each chunk it reads goes either to the parser or,
 * if there is no parser, to sessionListener as a copy on the default pool. When isServer is false
 * and a recorder is present, a scheduled task sends heartBeatData every heartBeatPeriod
 * milliseconds. Any received data refreshes the recorder, and a recorder timeout closes the
 * socket. Closing the socket ends the read loop, which then cancels the heartbeat, stops the
 * recorder and calls onClose.
 */
package nova.android.networkcomponent

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.threadpoolcomponent.AbstractNamedRunnable
import nova.android.threadpoolcomponent.DefaultPoolExecutor
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor
import nova.android.threadpoolcomponent.ScheduleTimerExecutor
import nova.android.toolscomponent.BitConverter

class TcpSession(val socket: Socket,
                 private val heartBeatRecorder: HeartBeatRecorder? = null,
                 private val parser: BaseProtocolParser? = null,
                 private val isServer: Boolean = true,
                 private var heartBeatData: ByteArray? = null) : ISession {

    var sessionListener: ISessionListener? = null

    /**
     * This is an empty string when the remote address is not an InetSocketAddress or has no
     * resolved address.
     */
    val remoteAddress: String by lazy {
        (socket.remoteSocketAddress as? InetSocketAddress)?.address?.hostAddress ?: ""
    }

    val remotePort: Int by lazy {
        socket.port
    }

    /**
     * Building this name reads both lazy properties, so they are computed during construction.
     */
    private val logger: IBaseLogger = LoggerManager.getRunningLogger("TcpSession-$remoteAddress:$remotePort")

    private var heartBeatTask: ScheduleTimerExecutor.AbstractFutureTask? = null

    init {
        // A timeout only closes the socket; the read loop then sees the closed socket and runs
        // release().
        heartBeatRecorder?.outOfTimeListener = object : HeartBeatRecorder.HeartBeatOutOfTimeListener {
            override fun onTimeOut() {
                logger.info("tcp heartbeat out of time")
                stop()
            }

            override fun onResume() {

            }

        }
        // On a server, heartBeatTask stays null, so the later schedule and cancel calls receive
        // null.
        if (!isServer) {
            // only clients send heartbeats
            heartBeatTask = object : ScheduleTimerExecutor.AbstractFutureTask() {
                override fun execute() {
                    // If heartBeatData is null, each scheduled run does nothing.
                    heartBeatData?.let {
                        logger.debug("ping")
                        send(it)
                    }
                }

            }
        }
    }

    @Volatile
    var needRetry = true

    private val DEFAULT_RECV_BUFFER_SIZE = 4096
    /**
     * This buffer is reused by every read, so any data handed to another thread must be copied
     * first.
     */
    private val receiveBuffer = ByteArray(DEFAULT_RECV_BUFFER_SIZE)

    private val mRunnable = object : AbstractNamedRunnable(AbstractNamedRunnable.makeThreadName("tcp", remoteAddress, remotePort.toString())) {
        override fun execute() {
            var i = 0
            // The loop ends when read returns -1 because the peer ended the stream, or 0 because
            // the socket is closed or the read threw.
            while (read(receiveBuffer).also { i = it } > 0) {
                onReceive(receiveBuffer, i)
            }
            logger.error("the session closed ${if (i == 0) "elegantly" else "crudely"}. readLen=$i")
            // stop() comes before release(), so the socket is already closed when onClose fires.
            stop()
            release()
        }

    }

    override fun start() {
        // The listener must be set before start().
        parser?.receiver = sessionListener
        ResidentThreadPoolExecutor.getInstance().execute(mRunnable)
        if (!isServer) {
            if (null != heartBeatRecorder) {
                logger.info("tcp client start heartbeat")
                // The first ping is sent one period after start. For example, a period of 5000
                // sends pings at 5 s, 10 s and so on.
                ScheduleTimerExecutor.scheduleAtFixedRate(heartBeatTask, heartBeatRecorder.heartBeatPeriod, heartBeatRecorder.heartBeatPeriod, TimeUnit.MILLISECONDS)
            } else {
                logger.error("no heartBeatRecorder!!")
            }
        }
        // Servers also start the recorder, so a peer that sends nothing past the timeout gets
        // disconnected.
        heartBeatRecorder?.start()
    }

    private fun read(data: ByteArray, offset: Int = 0, count: Int = data.size): Int {
        if (isConnected()) {
            var stream: InputStream? = null
            try {
                stream = socket.inputStream
                return stream.read(data, offset, count)
            } catch (e: Exception) {
                e.printStackTrace()
                // Closing a socket's stream also closes the socket itself.
                stream?.close()
                logger.error("tcp read exception", e)
            }
        } else {
            logger.info("socket disconnected")
        }
        return 0
    }

    private fun onReceive(buffer: ByteArray, bytesRead: Int) {
        // Any received bytes count as a sign of life, not only heartbeat replies.
        heartBeatRecorder?.refresh()
        logger.debug("read origin data: length = $bytesRead, data = ${BitConverter.toHexString(buffer, bytesRead)}")
        // The parser gets the shared buffer directly on the read thread, before the next read
        // overwrites it.
        parser?.parse(buffer, bytesRead)
                ?: run {
                    // the receive buffer is reused by the next read, so hand over a copy
                    val received = buffer.copyOf(bytesRead)
                    DefaultPoolExecutor.getInstance().execute(object : Runnable {
                        override fun run() {
                            sessionListener?.onReceive(received)
                        }

                    })
                }
    }

    fun send(data: ByteArray, offset: Int = 0, count: Int = data.size): Int {
        var ret = 0
        if (isConnected()) {
            DefaultPoolExecutor.getInstance().execute(object : Runnable {
                override fun run() {
                    var stream: OutputStream? = null
                    try {
                        stream = socket.outputStream
                        // The write runs on a pool thread, after send has already returned ret.
                        stream?.write(data, offset, count)
                        ret = count
                        logger.debug("send: ${BitConverter.toHexString(data, count)}")
                    } catch (e: Exception) {
                        stream?.close()
                        // A failed write closes the socket, which ends the read loop and triggers
                        // release() and onClose.
                        stop()
                        logger.error("tcp send failed, to $remoteAddress, ${String(data)}", e)
                        e.printStackTrace()
                    }
                }
            })
        } else {
            logger.error("tcp connection with $remoteAddress is closed")
        }
        return ret
    }


    override fun stop() {
        try {
            // Closing the socket also makes a read blocked on the read thread throw, so the loop
            // exits.
            socket.close()
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("stop socket failed", e)
        }
    }

    /**
     * socket.isConnected stays true after close, so isClosed has to be checked as well.
     */
    override fun isConnected(): Boolean = (socket.isConnected && !socket.isClosed)

    private fun release() {
        ScheduleTimerExecutor.cancelTask(heartBeatTask)
        heartBeatRecorder?.stop()
        sessionListener?.onClose()

    }
}
