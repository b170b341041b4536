/*
 * Incremental parser for the packet format in Contract, driven by BaseProtocolParser through three
 * stages. parseFlag checks the 4-byte flag, parseHead checks the 24-byte header's checksum and
 * length, and parseData copies the whole packet. needSize sets how many bytes the next stage
 * needs. Each complete packet, including a header with no body, is passed to deliverResult after
 * reset, and every failure resets the parser state.
 */
package nova.android.localsessioncomponent.internal

import nova.android.localsessioncomponent.internal.Contract.PACKET_HEAD_CHECKSUM_OFFSET
import nova.android.localsessioncomponent.internal.Contract.PACKET_HEAD_RESEVD
import nova.android.localsessioncomponent.internal.Contract.PACKET_HEAD_SIZE
import nova.android.localsessioncomponent.internal.Contract.PACKET_LEN_OFFSET
import nova.android.localsessioncomponent.internal.Contract.PACKET_MIN_SIZE
import nova.android.localsessioncomponent.internal.Contract.UDP_HEAD
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.BaseProtocolParser
import nova.android.toolscomponent.BitConverter
import nova.android.toolscomponent.CheckUtil

/**
 * The defaults ask first for the 4 flag bytes in a 24-byte buffer, the header size.
 */
class LocalParser(initNeedSize:Int = 4,initBufferSize:Int = 24) : BaseProtocolParser(initNeedSize,initBufferSize) {
    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LocalParser")

    /**
     * Builds the expected flag bytes from UDP_HEAD and compares them with the bytes received. On a
     * mismatch it calls backBytes, asks for one byte and moves offset back by one.
     */
    override fun parseFlag(buffer: ByteArray): Boolean {
        val checkData = ByteArray(4)
        BitConverter.intToBytes(checkData, 0, UDP_HEAD)
        if (checkHeadFlag(buffer, checkData)) {
            needSize = PACKET_HEAD_RESEVD
            mLogger.debug("flag接收完成！")
            return true
        } else {
            backBytes(buffer)
            needSize = 1
            offset -= needSize
            return false
        }
    }

    /**
     * The checksum covers bytes 0 to 21 and must equal the short stored at offset 22. For example,
     * a data length of 100 gives a packet length of 124; the buffer grows to 124 and 100 body
     * bytes are needed next.
     */
    override fun parseHead(buffer: ByteArray): Boolean {
        val checkSum = CheckUtil.checkSum(buffer, 0, PACKET_HEAD_CHECKSUM_OFFSET).toInt()
        val msgCheckSum = BitConverter.bytesToShort(buffer, PACKET_HEAD_CHECKSUM_OFFSET).toInt()
        if (checkSum == msgCheckSum) {
            val dataLen = BitConverter.bytesToInt(buffer, PACKET_LEN_OFFSET)
            if (dataLen > 0) {
                val packetLength = dataLen + PACKET_MIN_SIZE

                // 防止超出内存限制
                if (packetLength < maxPacketLen) {
                    expandBuffer(packetLength)
                    needSize = dataLen
                    mLogger.debug("head接收完成！")
                    return true
                } else {
                    mLogger.debug("data len more than 4 * 1024 *1024, dataLen = $dataLen")
                    reset()
                    return false
                }
            } else {
                // A length of zero or less means a header-only packet. It is copied out before
                // reset so the delivered bytes survive, and false is returned because no data
                // stage follows.
                val packetData = ByteArray(PACKET_HEAD_SIZE)
                System.arraycopy(buffer, 0, packetData, 0, packetData.size)
                mLogger.debug("receive packet not data: ${BitConverter.toHexString(packetData)}")

                reset()

                // 返回的处理结果
                deliverResult(packetData)
            }
            return false
        } else {
            mLogger.error("header check failed：${checkSum.toInt()} : ${msgCheckSum.toInt()}")

            reset()
            return false
        }
    }

    /**
     * Reads the length again from the header at the start of the buffer, so the header must still
     * be in place. The packet is copied out before reset and then delivered.
     */
    override fun parseData(buffer: ByteArray): Boolean {
        val packetLength =
            PACKET_HEAD_SIZE + BitConverter.bytesToInt(buffer, PACKET_LEN_OFFSET)
        val packetData = ByteArray(packetLength)
        System.arraycopy(buffer, 0, packetData, 0, packetData.size)
        mLogger.debug("receive data: length = ${packetData.size}, data = ${BitConverter.toHexString(packetData)}")
        reset()
        deliverResult(packetData)
        return true
    }

    override fun parseErrorState() {
        reset()
    }
}
