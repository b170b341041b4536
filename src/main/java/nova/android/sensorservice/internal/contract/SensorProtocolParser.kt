/*
 * Checks reply frames from a serial sensor against the reply rules in a ProtocolBean, which
 * setParserRegular must supply before parsing starts. Until a bean is set, the flag and data
 * checks log an error and fail. A frame passes once its header bytes match, its length equals
 * replyLen and its checksum holds. verificationMode picks a CRC16 check or a sensor-specific
 * checksum, chosen by the read command string.
 */
package nova.android.sensorservice.internal.contract

import java.util.Locale

import kotlin.experimental.and

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.loggercomponent.loggerInterface.IBaseLogger
import nova.android.networkcomponent.BaseProtocolParser
import nova.android.sensorservice.external.bean.ProtocolBean
import nova.android.sensorservice.internal.util.Crc16Util
import nova.android.toolscomponent.BitConverter

class SensorProtocolParser(
    initNeedSize: Int = 2,
    initBufferSize: Int = 2
) : BaseProtocolParser(initNeedSize, initBufferSize) {

    private val mLogger = LoggerManager.getRunningLogger("SensorProtocolParser")
    private var mProtocolBean :ProtocolBean? = null
    fun setParserRegular(protocolBean: ProtocolBean){
        mProtocolBean = protocolBean
    }

    override fun parseFlag(buffer: ByteArray): Boolean {
        // The configured hex frameHeader is converted to bytes and matched against the start of
        // the buffer by checkHeadFlag.
        return mProtocolBean?.replyRegular?.let { checkHeadFlag(buffer, BitConverter.hexStringToBytes(it.frameHeader)) } ?: run {
            mLogger.error("mParserRegular is null")
            false
        }
    }

    override fun parseHead(buffer: ByteArray): Boolean {
        return true
    }

    override fun parseData(buffer: ByteArray): Boolean {
        var result = false

        if (buffer.isNotEmpty()) {
            val dataLen = buffer.size
            mProtocolBean?.replyRegular?.run {
                // Only buffers of exactly replyLen bytes are checked, so with replyLen 7 a 6- or
                // 8-byte buffer fails. Frames whose signed byte sum is zero, including all-zero
                // frames, are also rejected.
                if (dataLen == replyLen && buffer.sum() != 0) {
                    (mProtocolBean?.run {
                        when (replyRegular.verificationMode) {
                            0 -> {
                                // The CRC covers everything except the trailing verifyLen bytes.
                                // For example, dataLen 8 with verifyLen 2 gives a CRC over bytes 0
                                // to 5, compared with bytes verifyIndex and verifyIndex + 1.
                                val privBuffer = ByteArray(dataLen - replyRegular.verifyLen)
                                System.arraycopy(buffer, 0, privBuffer, 0, privBuffer.size)
                                val crcByte = Crc16Util.getCrc16(privBuffer)
                                crcByte[0] == buffer[replyRegular.verifyIndex] && crcByte[1] == buffer[replyRegular.verifyIndex + 1]
                            }
                            1 -> {
                                // The read command is lowercased, so matching ignores case.
                                // Unknown commands fail the check.
                                when (commandRead.lowercase(Locale.getDefault())) {
                                    "55aa82" -> verifyNovaTemperatureSensor(buffer)
                                    "55aa010280ff81" -> verifyNovaLightSensor(buffer)
                                    else -> false
                                }
                            }
                            else -> false
                        }
                    } ?: run {
                        mLogger.error("mParserRegular is null")
                        false
                    }).also { result = it }
                }
            }
        }
        return result
    }

    override fun parseErrorState() {
        mProtocolBean?.run {
            // The same headerLen is passed as both sizes, matching the two sizes the constructor
            // takes.
            reset(replyRegular.headerLen, replyRegular.headerLen)
        }
    }

    private fun verifyNovaLightSensor(buffer: ByteArray) = mProtocolBean?.run {
        // The checksum spans 3 bytes from headerLen and must equal byte 4, and byte 2 must have
        // its high bit set.
        val sumCheck = BitConverter.checkSum(buffer, this.replyRegular.headerLen, 3)
        buffer[2] and 0x80.toByte() == 0x80.toByte() && buffer[4] == sumCheck.toByte()
    } ?: false

    private fun verifyNovaTemperatureSensor(buffer: ByteArray) = try {
        mProtocolBean?.run {
            // The position of the flag byte depends on the first function regular's subprotocol
            // function. The checksum spans 4 bytes from headerLen and is compared with byte 6.
            val dataPosition = when (replyRegular.aFunctionRegular[0].subprotocolfunction) {
                6 -> 4
                5 -> 5
                else -> -1
            }
            val sumCheck = BitConverter.checkSum(buffer, replyRegular.headerLen, 4)
            buffer[dataPosition] and 0x80.toByte() == 0x80.toByte() && buffer[6] == sumCheck.toByte()
        } ?: false
    } catch (e: Exception) {
        false
    }
}
