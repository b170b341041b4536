package nova.android.spliceservice.internal.impl

import android.content.Context

import nova.android.hwcommunication.AbstractSerialDeviceTransceiver
import nova.android.hwcommunication.bean.SerialDeviceBean
import nova.android.networkcomponent.IReceiver
import nova.android.spliceservice.external.api.ISubBoardTransceiver
import nova.android.spliceservice.internal.contract.SubBoardControllerManager
import nova.android.spliceservice.internal.contract.SubBoardParser

/**
 * Bytes read from the serial port go to SubBoardParser, and each frame it parses is passed on to
 * SubBoardControllerManager.
 */
class SubBoardTransceiverImpl :
    AbstractSerialDeviceTransceiver(makeThreadName("sub_board")), ISubBoardTransceiver {
    private val mSubBoardParser: SubBoardParser = SubBoardParser()

    /**
     * Only the first readLen bytes of buffer are valid, so the length is passed on with the
     * buffer.
     */
    override fun onReceived(buffer: ByteArray, readLen: Int) {
        mSubBoardParser.parse(buffer, readLen)
    }

    init {
        // Parsed frames are handed on to the controller manager
        mSubBoardParser.receiver = object : IReceiver {
            override fun onReceive(data: ByteArray) {
                SubBoardControllerManager.onReceive(data)
            }

        }
    }

    override fun init(context: Context) {

    }

    /**
     * Opens serial port 2 at the given baud rate and starts receiving, then registers this object so the
     * manager can send through it.
     */
    override fun startTransceiver(baudRate: Int) {
        start(SerialDeviceBean(2, baudRate), true)
        SubBoardControllerManager.setTransceiver(this)
    }

    override fun cancelTransceiver() {
        stop()
    }

    override fun sendData(packet: ByteArray) {
        send(packet)
    }
}
