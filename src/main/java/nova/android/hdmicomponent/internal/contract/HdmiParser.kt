/*
 * Reassembles HDMI packets from serial bytes in stages: match the 4-byte flag, read the rest of
 * the 18-byte head, then the payload. Each stage sets needSize to what the next stage waits for. A
 * packet whose payload checksum matches is copied out and handed to deliverResult; a bad length or
 * checksum resets and returns false.
 */
package nova.android.hdmicomponent.internal.contract

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.networkcomponent.BaseProtocolParser
import nova.android.toolscomponent.BitConverter

/**
 * Defaults equal HdmiUtil.FieldSize.FLAG and FieldSize.HEAD.
 */
class HdmiParser(initNeedSize: Int = 4, initBufferSize: Int = 18)
    : BaseProtocolParser(initNeedSize, initBufferSize) {

    private val mLogger = LoggerManager.getRunningLogger("HdmiParser")

    override fun parseFlag(buffer: ByteArray): Boolean {
        var flag = false
        val flagBytes = ByteArray(4)

        BitConverter.intToBytes(flagBytes, 0, HdmiUtil.FieldValue.FLAG)
        val checkFlag = checkHeadFlag(buffer, flagBytes)
        if (checkFlag) {
            // Flag matched; wait for the other 14 head bytes.
            needSize = 18 - 4
            flag = true
            mLogger.debug("flag received！")
        } else {
            backBytes(buffer)
            // No match: needSize becomes 1 and offset steps back by that 1.
            needSize = 1
            offset -= needSize
        }

        return flag
    }

    override fun parseHead(buffer: ByteArray): Boolean {
        var result = true

        val dataLen = BitConverter.bytesToInt(buffer, HdmiUtil.FieldOffset.DATA_LEN,
                HdmiUtil.FieldSize.DATA_LEN)
        if (dataLen > 0) {
            // Example: data_len 6 gives a 24-byte packet, so the buffer grows to 24 and the next
            // stage waits for 6 bytes.
            val packetLen = HdmiUtil.FieldSize.HEAD + dataLen
            if (packetLen < maxPacketLen) {
                expandBuffer(packetLen)
                needSize = dataLen
                mLogger.debug("head received!")
            } else {
                mLogger.debug("data len more than 4 * 1024 *1024, dataLen = $dataLen")
                reset()
                result = false
            }
        } else {
            // A zero or negative length logs the head and resets, yet returns true.
            val receiveData = ByteArray(HdmiUtil.FieldSize.HEAD)
            System.arraycopy(buffer, 0, receiveData, 0, HdmiUtil.FieldSize.HEAD)
            mLogger.debug("dataLen is 0, data: ${BitConverter.toHexString(receiveData)}")
            reset()
        }

        return result
    }

    override fun parseData(buffer: ByteArray): Boolean {
        var result = true

        val dataLen = BitConverter.bytesToInt(buffer, HdmiUtil.FieldOffset.DATA_LEN,
                HdmiUtil.FieldSize.DATA_LEN)
        // The checksum covers only the payload from offset 18, the same range makePacket sums.
        val dataCheckSum = BitConverter.bytesToShort(buffer, HdmiUtil.FieldOffset.CHECK_SUM)
        val calDataCheckSum = BitConverter.checkSum(buffer, HdmiUtil.FieldOffset.DATA,
                dataLen)

        if (dataCheckSum == calDataCheckSum) {
            val packetLen = HdmiUtil.FieldSize.HEAD + dataLen
            // Copied before reset, so the delivered array shares nothing with the parser's buffer.
            val receiveData = ByteArray(packetLen)
            System.arraycopy(buffer, 0, receiveData, 0, packetLen)
            mLogger.debug("data received, data = ${BitConverter.toHexString(receiveData)}")
            reset()
            deliverResult(receiveData)
        } else {
            mLogger.error("data check sum is invalid, calDataCheckSum = {}, dataCheckSum = {}",
                    calDataCheckSum, dataCheckSum)
            reset()
            result = false
        }

        return result
    }

    override fun parseErrorState() {
        reset()
    }

}
