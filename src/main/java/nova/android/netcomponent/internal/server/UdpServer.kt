/*
 * Binds a UDP socket to the port and optional local address, then runs a loop on a resident pool
 * thread that hands each received datagram to the receiver. start, stop and isWorking share the
 * socket and isOpen under the object's lock, and stop closes the socket, which ends the blocked
 * receive. sendPacket sends through the same socket and only logs failures.
 */
package nova.android.netcomponent.internal.server

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.netcomponent.external.contract.UdpReceiver
import nova.android.netcomponent.internal.contract.ISession
import nova.android.threadpoolcomponent.AbstractNamedRunnable
import nova.android.threadpoolcomponent.ResidentThreadPoolExecutor

class UdpServer(private val ipAddress: String?, val port: Int, private val receiveBufferSize: Int, private val receiver : UdpReceiver?) : ISession{
    private val logger = LoggerManager.getRunningLogger("UdpServer")

    /**
     * 收发数据的套接字
     */
    private var datagramSocket: DatagramSocket? = null

    @Volatile
    private var isOpen = false

    @Synchronized
    override fun start() {
        if (!isWorking()) {
            val targetPort = port
            // A null or empty ipAddress yields a null address, so the socket binds to the wildcard
            // address on the port.
            val targetAddress = if (ipAddress != null && ipAddress.isNotEmpty()) {
                InetAddress.getByName(ipAddress)
            } else {
                null
            }
            datagramSocket = DatagramSocket(targetPort, targetAddress)
            // Lets the finally block tell whether the socket it served is still the current one
            // after a stop and a new start.
            val ownSocket = datagramSocket
            // With port 0 the system picks a free port, so the thread name uses the bound
            // localPort rather than port.
            ResidentThreadPoolExecutor.getInstance().execute(object : AbstractNamedRunnable(AbstractNamedRunnable.makeThreadName("udp", "receive", datagramSocket?.localPort.toString())) {
                override fun execute() {
                    try {
                        logger.info("udp start:$port")
                        // 尝试接收返回数据
                        while (true) {
                            // A new buffer is made for each datagram, so a packet handed to the
                            // receiver isn't overwritten by the next one. Longer datagrams are cut
                            // to receiveBufferSize bytes.
                            var bytes: ByteArray = ByteArray(receiveBufferSize)
                            val packet = DatagramPacket(bytes, bytes.size)
                            // The field is read again on each pass, so once stop sets it to null
                            // the loop ends here.
                            val socket = datagramSocket ?: break
                            socket.receive(packet)
                            logger.debug("udp:$port, received from ${packet.address}:${packet.port}")
                            try {
                                receiver?.onReceive(packet)
                            } catch (e: Exception) {
                                logger.error("receiver Exception:${e.localizedMessage}")
                            }
                        }
                    } catch (e : Exception){
                        logger.error("Exception:${e.localizedMessage}")
                    } finally {
                        // Runs on every exit path, so isWorking() turns false once the loop ends,
                        // unless a newer socket has been started since.
                        synchronized(this@UdpServer) {
                            if (datagramSocket === ownSocket) {
                                isOpen = false
                            }
                        }
                        logger.info("udp $port quit")
                    }
                }
            })
            // The finally block needs this same lock, so it cannot clear isOpen before this line
            // sets it.
            isOpen = true;
        } else {
            logger.info("udp $port is already started")
        }
    }

    @Synchronized
    override fun isWorking() = isOpen && datagramSocket != null && !datagramSocket!!.isClosed

    @Synchronized
    override fun stop() {
        // Closing makes the blocked receive throw, which ends the receive loop through the outer
        // catch.
        datagramSocket?.close()
        datagramSocket?.disconnect()
        datagramSocket = null
        isOpen = false
    }

    fun sendPacket(packet: DatagramPacket){
        try {
            if (datagramSocket != null) {
                datagramSocket?.send(packet)
            } else {
                logger.info("udp packet to ${packet.address} not send: datagramSocket is null")
            }
            logger.info("udp(${datagramSocket?.localPort}) to ${packet.address}:${packet.port} send ${packet.length} success")
        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("udp packet to ${packet.address}:${packet.port} not send: ${e.message}")
        }
    }

}
