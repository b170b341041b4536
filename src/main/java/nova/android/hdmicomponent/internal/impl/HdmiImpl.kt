/*
 * Provides the HDMI API over a serial transceiver. start opens serial device type 6 at 9600 baud.
 * When receiving is requested, it also installs a receiver that parses each incoming byte array
 * into an HdmiRequest and passes it to HdmiDispatcher. send builds a packet from a command and
 * value and writes it through the same transceiver. Any exception from parsing or dispatch is
 * logged and that packet is dropped, so one malformed packet does not break the receiver callback.
 */
package nova.android.hdmicomponent.internal.impl

import android.content.Context

import nova.android.hdmicomponent.external.api.IHdmiApi
import nova.android.hdmicomponent.internal.bean.HdmiRequest
import nova.android.hdmicomponent.internal.contract.HdmiDispatcher
import nova.android.hdmicomponent.internal.contract.HdmiTransceiver
import nova.android.hdmicomponent.internal.contract.HdmiUtil
import nova.android.hwcommunication.bean.SerialDeviceBean
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.IReceiver

class HdmiImpl : IHdmiApi {


    private val mHdmiTransceiver = HdmiTransceiver()

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger(HdmiImpl::class.java.simpleName)

    override fun start(isReceived: Boolean) {
        mHdmiTransceiver.start(SerialDeviceBean(6, BAUD_RATE), isReceived)


        if (isReceived) {
            mHdmiTransceiver.setReceiver(object : IReceiver {
                override fun onReceive(data: ByteArray) {
                    try {
                        val request: HdmiRequest = HdmiUtil.parsePacket(data)
                        HdmiDispatcher.dispatch(request, true)
                    } catch (e: Exception) {
                        mLogger.error("onReceive: $e")
                    }
                }

            })
        }
    }

    override fun stop() {
        mHdmiTransceiver.stop()
    }

    override fun send(command: Int, value: String) {

        // The packet is handed straight to the transceiver, with no check here that start has run.
        val packet = HdmiUtil.makePacket(command, value)
        mHdmiTransceiver.send(packet)
    }

    override fun init(context: Context) {

    }

    companion object {
        const val BAUD_RATE = 9600
    }
}
