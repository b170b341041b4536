/*
 * Sends a read command over the serial port and returns the sensor's fixed-length reply.
 * Synchronizing on the object runs one request at a time. The lock monitor guards the buffer,
 * length and offset that the receive thread fills. The sender waits on lock until onReceived has
 * collected replyLen bytes or the wait times out. The reply is always replyLen bytes long, with
 * zeros where no data arrived.
 */
package nova.android.sensorservice.internal.contract

import nova.android.hwcommunication.AbstractSerialDeviceTransceiver
import nova.android.hwcommunication.bean.SerialDeviceBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.sensorservice.external.bean.ProtocolBean
import nova.android.toolscomponent.BitConverter

object SensorTransceiver : AbstractSerialDeviceTransceiver(
    AbstractSerialDeviceTransceiver.makeThreadName("sensor_transceiver")
) {
    private var isDisabled = false
    private var currentBaudRate = 0
    private var offset = 0
    private var mResponseLen = 0
    private var mResponsePacket: ByteArray? = null
    private val lock = java.lang.Object()
    private val mLogger = LoggerManager.getRunningLogger("SensorTransceiver")

    fun sendSensorPacket(protocolBean: ProtocolBean, baudRate: Int): ByteArray {
        synchronized(this) {
            synchronized(lock) {
                offset = 0
                mResponseLen = protocolBean.replyRegular.replyLen
                mResponsePacket = ByteArray(mResponseLen)
            }
            takeIf { startSensor(baudRate) }?.run {
                val command = BitConverter.hexStringToBytes(protocolBean.commandRead)
                // The first wait pauses up to 100 ms before sending. The second waits up to 500 ms
                // and ends early when onReceived calls unlock.
                lock(100)
                send(command)
                lock(500)
            } ?: mLogger.error("serial port start failed")
            return copyResponse()
        }
    }

    fun disable(disable: Boolean) {
        //stop sensor service
        isDisabled = disable
        stop()
        // Clearing currentBaudRate makes the next non-disabled startSensor restart the port.
        currentBaudRate = 0
    }

    override fun onReceived(buffer: ByteArray, readLen: Int) {
        synchronized(lock) {
            val packet = mResponsePacket ?: return
            // A chunk that would overflow the reply is dropped whole. For example, with replyLen 7
            // and offset 5, a 3-byte chunk is discarded and the sender waits until its timeout.
            if (offset + readLen <= mResponseLen) {
                System.arraycopy(buffer, 0, packet, offset, readLen)
                offset += readLen
            }
            if (offset == mResponseLen) {
                unlock()
            }
        }
    }

    private fun startSensor(baudRate: Int): Boolean {
        if (!isDisabled) {
            // The port restarts only when the baud rate changes, with a 10 ms pause before it
            // starts.
            if (baudRate != currentBaudRate) {
                currentBaudRate = baudRate
                lock(10)
                start(SerialDeviceBean(4, baudRate), true)
            }
        }
        return isStarted
    }

    private fun copyResponse(): ByteArray {
        synchronized(lock) {
            val response = ByteArray(mResponseLen)
            mResponsePacket?.takeIf { it.isNotEmpty() }?.run {
                System.arraycopy(this, 0, response, 0, mResponseLen)
            }
            // The buffer is detached so chunks arriving after this point are dropped.
            mResponsePacket = null
            return response
        }
    }

    /**
     * wait releases the monitor so onReceived can run. An interrupt is printed and otherwise
     * ignored.
     */
    private fun lock(outTime: Long) {
        synchronized(lock) {
            try {
                lock.wait(outTime)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    private fun unlock() {
        synchronized(lock) { lock.notify() }
    }
}
