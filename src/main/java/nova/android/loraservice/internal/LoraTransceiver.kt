/*
 * Wraps a serial-device transceiver for LoRa traffic. startMaster starts it without installing a
 * parser. startSlave first installs a LoraProtocolParser bound to the given receiver, and
 * onReceived feeds the bytes read to that parser. Outgoing packets go through sendData.
 */
package nova.android.loraservice.internal

import nova.android.hwcommunication.AbstractSerialDeviceTransceiver
import nova.android.hwcommunication.AbstractSerialDeviceTransceiverL
import nova.android.hwcommunication.bean.SerialDeviceBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.IReceiver

object LoraTransceiver :
    AbstractSerialDeviceTransceiverL(
        AbstractSerialDeviceTransceiver.makeThreadName("lora_receiver"),
        10
    ) {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LoraTransceiver")

    /**
     * Set only by startSlave. While it is null, onReceived logs the read length and drops the
     * bytes.
     */
    private var mParser: LoraProtocolParser? = null

    override fun onReceived(buffer: ByteArray, readLen: Int) {
        mLogger.info("onReceived: readLen = $readLen")
        mParser?.apply {
            parse(buffer, readLen)
        }
    }

    fun startMaster(baudRate: Int) {
        SerialDeviceBean(
            3,
            baudRate
        ).apply {
            start(this, false)
        }
    }

    fun startSlave(baudRate: Int, receiver: IReceiver) {
        // The parser is installed before start, so bytes read right after the device starts
        // already have a parser to go to.
        mParser = LoraProtocolParser().apply {
            this.receiver = receiver
        }
        SerialDeviceBean(
            3,
            baudRate
        ).apply {
            start(this, true)
        }
    }

    /**
     * Synchronized so that concurrent callers, such as the control and sensor tasks, cannot
     * interleave their calls to send.
     */
    @Synchronized
    fun sendData(packet: ByteArray) {
        send(packet)
    }

    fun getParse(): LoraProtocolParser? = mParser
}
