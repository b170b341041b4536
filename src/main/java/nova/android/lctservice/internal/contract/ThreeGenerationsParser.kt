/*
 * Frames LCT packets from a byte stream in three stages: a 2-byte 0x55 0xAA flag, the remaining 16
 * header bytes, then the payload and a 2-byte checksum. Each stage sets needSize for the next one.
 * A bad flag slides forward one byte, while a bad header or checksum resets the parser. Valid
 * packets are copied whole to deliverResult.
 */
package nova.android.lctservice.internal.contract

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.BaseProtocolParser
import nova.android.toolscomponent.BitConverter
import nova.system.sdk.inter.core.protocol.threegenaration.bean.TPBasePacket

/**
 * lct协议解析
 */
class ThreeGenerationsParser(
    initNeedSize: Int = 2, initBufferSize: Int = 18
) : BaseProtocolParser(initNeedSize, initBufferSize) {

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("ThreeGenerationsParser")

    override fun parseFlag(buffer: ByteArray): Boolean {
        val isOK = if (checkHeadFlag(buffer, listOf<Byte>(0x55, 0xAA.toByte()).toByteArray())) {
            needSize = 16
            mLogger.debug("flag接收完成！")
            true
        } else {
            // 如果没有收到flag，则将数据回退，并继续收取1byte数据
            backBytes(buffer)
            // needSize is set first so that the next line moves offset back by exactly one byte.
            needSize = 1
            offset = offset - needSize
            false
        }
        return isOK
    }

    /**
     * Byte 10 equal to 0x01 marks extension data whose length is the unsigned short at bytes
     * 16-17; e.g. 0x0064 gives dataLen 2 + 100 = 102, and without the marker dataLen is just the 2
     * checksum bytes.
     */
    override fun parseHead(buffer: ByteArray): Boolean {
        var isOK = true
        // 判断是否存在扩展数据
        dataLen = (if (buffer[10].toInt() == 0x01) {
            // 有扩展数据，需要接收更多的数据
            2 + (BitConverter.bytesToShort(buffer, 16).toInt() and 0xFFFF)
        } else {
            // 不接收扩展数据，只接收校验
            2
        })
        // The whole packet is 18 header bytes plus dataLen and must stay below maxPacketLen before
        // the buffer is grown.
        if (dataLen + 18 < maxPacketLen) {
            // 扩展buffer大小
            expandBuffer(dataLen + 18)
            needSize = dataLen
            mLogger.debug("包头接收完成！")
        } else {// 如果包头不正常，则丢弃当前包头数据，并恢复成初始状态
            isOK = false
            mLogger.debug("data len more than 4 * 1024 *1024, dataLen = $dataLen")
            reset()
        }
        return isOK
    }

    override fun parseData(buffer: ByteArray): Boolean {
        // The checksum sits in the last two bytes, and TPBasePacket.checkSum is given start 2 and
        // length packetLen - 4; e.g. dataLen 2 gives a 20-byte packet with its checksum at index
        // 18.
        val packetLen = dataLen + 18
        // 获取包校验
        val checkSum = BitConverter.bytesToShort(buffer, packetLen - 2)
        // 计算包校验
        val calCheckSum = TPBasePacket.checkSum(buffer, 2, packetLen - 4)
        var isOK = false
        // 包校验通过
        if (calCheckSum.toShort() == checkSum) {
            val data = ByteArray(packetLen)
            // 提取数据
            buffer.copyInto(data, endIndex = packetLen)
            mLogger.debug("数据部分接收完成！")
            mLogger.debug("parse data: ${BitConverter.toHexString(data)}")
            // 回调数据
            deliverResult(data)
            isOK = true
            // 状态恢复成初始化状态
            reset()
        } else {
            mLogger.error("check sum is invalid, calCheckSum = $calCheckSum, checkSum = $checkSum")
            reset()
        }
        return isOK
    }

    override fun parseErrorState() {
        mLogger.error("state exception, state = $state")
        reset()
    }

}
