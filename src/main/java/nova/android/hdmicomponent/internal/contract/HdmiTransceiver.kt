/*
 * Runs the HDMI serial link on a thread named from "hdmi_serial" and passes each read to one
 * HdmiParser, whose receiver setReceiver sets.
 */
package nova.android.hdmicomponent.internal.contract

import nova.android.hwcommunication.AbstractSerialDeviceTransceiver
import nova.android.networkcomponent.IReceiver

class HdmiTransceiver : AbstractSerialDeviceTransceiver(
        AbstractSerialDeviceTransceiver.makeThreadName("hdmi_serial")) {

    private val mParser = HdmiParser()

    override fun onReceived(buffer: ByteArray, readLen: Int) {
        mParser.parse(buffer, readLen)
    }

    fun setReceiver(receiver: IReceiver) {
        mParser.receiver = receiver
    }
}
