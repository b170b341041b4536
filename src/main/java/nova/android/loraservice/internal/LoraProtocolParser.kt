/*
 * Frames incoming Lora bytes in three stages on top of BaseProtocolParser: a 4-byte flag, the rest
 * of a 24-byte head, then a data body whose length the head carries. parseFlag matches the flag
 * and sets needSize to 20 so the 24-byte head can complete; on a mismatch it pushes the bytes back
 * and retries one byte at a time. parseHead verifies the head checksum, reads the data length and
 * expands the buffer to the full packet. parseData verifies the data checksum, delivers the whole
 * packet and resets; every failure path also resets. The receipt times stamped in parseFlag are
 * read by LoraServiceImpl through LoraTransceiver.getParse().
 */
package nova.android.loraservice.internal

import android.os.SystemClock
import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.BaseProtocolParser
import nova.android.toolscomponent.BitConverter

/**
 * Lora接收协议解析器：用于解析接收到对端的交互协议
 *
 * @param initNeedSize 初始化大小 4个byte
 * @param initBufferSize 初始化缓冲区 24个byte
 */
class LoraProtocolParser(
    initNeedSize: Int = 4,
    initBufferSize: Int = 24
) :
    BaseProtocolParser(initNeedSize, initBufferSize) {

    /**
     * 获取本地时间，主从之间时间差
     *
     */
    var diffTimeOfBoot: Long = 0

    /**
     * 开机时间
     */
    var timeOfBoot: Long = 0

    /**
     * 解析接收到协议到本地的时间
     */
    var timeOfReceived: Long = 0

    var timeBootMap: MutableMap<String, Long> = LinkedHashMap()

    private val mLogger: IBaseLogger = LoggerManager.getRunningLogger("LoraProtocolParser")

    /**
     * 解析Flag
     */
    override fun parseFlag(buffer: ByteArray): Boolean {
        var bResult = false
        // Both clocks are stamped on every flag check, failed ones included, so they mark the
        // latest flag attempt rather than a completed packet.
        timeOfReceived = System.currentTimeMillis()
        timeOfBoot = SystemClock.elapsedRealtime()
        mLogger.info("SetTime parseFlag time = $timeOfBoot")
        val flagTempBuffer = BitConverter.hexStringToBytes("41564f4e")
        val falg = checkHeadFlag(buffer, flagTempBuffer)
        if (falg) {
            //lenth get packetCheckSum
            needSize = 20
            mLogger.debug("flag接收完成！")
            bResult = true
        } else {
            //退回buffer中的数据，下次重新查找flag
            backBytes(buffer)
            //把长度设置成只有一个，然后就会又一个字节又一个字节的找
            needSize = 1
            offset = offset - needSize
        }
        return bResult
    }

    /**
     * 解析HEAD
     */
    override fun parseHead(buffer: ByteArray): Boolean {
        var bResult = false
        // The head checksum covers bytes 0 through 21, and the expected value is the short stored
        // at offset 22.
        val calculateFullCheckSum =
            BitConverter.checkSum(buffer, 0, 22)
        //exponend head'crc 2 bytes from head end
        val crcOffset = 22
        val packetCheckSum = BitConverter.bytesToShort(buffer, crcOffset)
        if (calculateFullCheckSum == packetCheckSum) {
            val dataLenLocation = 16
            //获取数据长度
            val dataLen = BitConverter.bytesToInt(buffer, dataLenLocation)
            // A zero or negative length resets the parser. For example, dataLen 100 gives
            // packetLen 124, so the buffer grows to 124 bytes and needSize becomes 100 for the
            // data stage.
            if (dataLen > 0) {
                //已知Head长度以及data数据长度，struct Packet头和数据的长度
                val packetLen = 24 + dataLen
                if (packetLen < maxPacketLen) {
                    //需要将buffer的大小拓展到报文的长度
                    expandBuffer(packetLen)
                    //重新设置数据的长度
                    needSize = dataLen
                    mLogger.debug("head接收完成！")
                    bResult = true
                } else {
                    mLogger.debug("data len more than 4 * 1024 *1024, dataLen = $dataLen")
                    reset()
                }
            } else {
                mLogger.error("data length less or equal 0")
                reset()
            }
        } else {
            mLogger.error(
                "head check sum failed, checkSum = " + calculateFullCheckSum + ", packetCheckSum = " + packetCheckSum
            )
            reset()
        }
        return bResult
    }

    /**
     * 解析Data头
     */
    override fun parseData(buffer: ByteArray): Boolean {
        // The checksum runs from byte 24 to the end of the buffer, which expandBuffer sized to 24
        // + dataLen. It is compared with the short stored at offset 20 of the head.
        val calDataCheckSum =
            BitConverter.checkSum(buffer, 24, buffer.size - 24)
        val dataCheckSum = BitConverter.bytesToShort(buffer, 20)
        //检查data crc
        return if (calDataCheckSum == dataCheckSum) {
            mLogger.debug("data接收完成!")
            // deliverResult receives the whole packet, head included, before reset clears the
            // state for the next frame.
            deliverResult(buffer)
            reset()
            true
        } else {
            mLogger.error(
                "data check sum is invalid, calDataCheckSum = {}, dataCheckSum = {}",
                calDataCheckSum,
                dataCheckSum
            )
            reset()
            false
        }
    }

    /**
     * Only logs the current state and resets the parser.
     */
    override fun parseErrorState() {
        mLogger.error("parseErrorState: state = {}", state)
        reset()
    }
}
