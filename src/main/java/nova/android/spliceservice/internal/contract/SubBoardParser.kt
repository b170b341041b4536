/*
 * Frames sub-board packets out of a byte stream through the flag, head and data stages of
 * BaseProtocolParser. Each stage sets needSize to tell the base class how many bytes to gather
 * next. A frame opens with the four-byte flag, then a header holding a length short at byte 12,
 * then that many bytes plus 2. Finished frames go to deliverResult, and the parser resets for the
 * next frame.
 */
package nova.android.spliceservice.internal.contract

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.BaseProtocolParser
import nova.android.toolscomponent.BitConverter

class SubBoardParser : BaseProtocolParser(4, 16){
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("SubBoardParser")

    override fun parseFlag(buffer: ByteArray): Boolean {
        val headCode = BitConverter.hexStringToBytes("5A5A5A5A")
        when(checkHeadFlag(buffer, headCode)) {
            true -> {
                needSize = 12
                mLogger.debug("flag接收完成!")
                return true
            }
            else -> {
                // needSize is set before the subtraction, so the offset always steps back by
                // exactly 1.
                backBytes(buffer)
                needSize = 1
                offset -= needSize
            }
        }
        return false
    }

    override fun parseHead(buffer: ByteArray): Boolean {
        // With pckLen 10, the packet is 28 bytes and needSize is 12. A negative short or an
        // oversized packet resets the parser instead.
        var pckLen = BitConverter.bytesToShort(buffer, 12).toInt()
        val packetLen = pckLen + 16 + 2
        if (pckLen >= 0 && packetLen < maxPacketLen) {
            expandBuffer(packetLen)
            needSize = pckLen + 2
            mLogger.debug("包头接收完成")
            return true
        } else {
            mLogger.error("data len more than 4 * 1024 *1024, dataLen = {}", pckLen.toShort())
            reset()
        }
        return false
    }

    override fun parseData(buffer: ByteArray): Boolean {
        mLogger.debug("data: " + BitConverter.toHexString(buffer))
        // Both branches reset the parser; only a buffer longer than 16 bytes is delivered.
        return if (buffer.size > 16) {
            deliverResult(buffer)
            mLogger.debug("数据接收完成：data = " + BitConverter.toHexString(buffer))
            reset()
            true
        } else {
            mLogger.error(
                " this packet length less than the minimum length, pckLen = {}",
                buffer.size
            )
            reset()
            false
        }
    }

    override fun parseErrorState() {
        mLogger.error("parseErrorState: state = {}", state)
        reset();
    }
}
