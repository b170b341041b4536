/*
 * Turns a raw sensor reply into an integer reading, or -1000 when the reply fails validation or no
 * decoding rule matches. Each reply is first checked by a SensorProtocolParser set up for the
 * given protocol. The read command then picks a decoder: the two Nova commands use fixed byte
 * offsets, and every other command uses the reply rule matching the function id. Multi-byte values
 * are read big-endian, with sign or range handling only for specific function id and command
 * pairs.
 */
package nova.android.sensorservice.internal.contract

import nova.android.loggercomponent.logger.LoggerManager
import nova.android.sensorservice.external.bean.ProtocolBean
import nova.android.toolscomponent.BitConverter

internal class SensorDataParser {
    private val mLogger= LoggerManager.getRunningLogger("SensorDataParser")
    private val mSensorProtocolParser = SensorProtocolParser()

    fun parseData(data: ByteArray, protocolBean: ProtocolBean,functionId:Int): Int {
        if (checkResponseIsValid(data, protocolBean)) {
            return when {
                // Compared case-insensitively; for this command only functions 5 and 6 are
                // decoded, others give -1000.
                protocolBean.commandRead.equals("55aa82", true) -> {
                    when(functionId){
                        5 -> parseNovaHumidity(data)

                        6 -> parseNovaTemperature(data)
                        else -> -1000
                    }
                }
                protocolBean.commandRead.equals("55aa010280ff81", true) -> {
                    parseNovaLight(data)
                }
                else -> {
                    parserModBusProtocolData(data, protocolBean, functionId)
                }
            }

        } else {
            mLogger.warn("functionId = $functionId, request: ${protocolBean.commandRead}")
            mLogger.warn("functionId = $functionId, response: ${BitConverter.toHexString(data)}")
            return -1000
        }
    }

    private fun checkResponseIsValid(data: ByteArray, protocolBean: ProtocolBean): Boolean {
        // The parser is shared across calls, so it must be set to this protocol's rules before
        // both checks run; both checks must pass.
        mSensorProtocolParser.setParserRegular(protocolBean)
        return mSensorProtocolParser.parseFlag(data) && mSensorProtocolParser.parseData(data)
    }

    private fun parserModBusProtocolData(data: ByteArray, protocolBean: ProtocolBean, functionId: Int): Int {
        // Picks the reply rule whose subprotocolfunction equals the function id and copies its
        // dataLen bytes from dataStartIndex.
        val readRegular = protocolBean.getReplyRegular().getAFunctionRegular().find { it.subprotocolfunction == functionId }
        readRegular?.run {
            val sensorData = ByteArray(readRegular.dataLen)
            System.arraycopy(data, readRegular.dataStartIndex, sensorData, 0, sensorData.size)
            return dataConvertToInt(functionId,protocolBean,sensorData)
        }
        return -1000
    }

    private fun parseNovaTemperature(data: ByteArray): Int {
        // Bits 0x78 of byte 4 all set marks a negative value, decoded by inverting and adding one.
        // For example, byte4 0xFF and byte3 0xF6 give (0 shl 8) + 0x09 + 1 = 10, returned as -10.
        // Otherwise byte3 0x19 with byte4 0x00 gives 25.
        return if (data[4].toInt() and 0xFF and 0x78 == 0x78) {
            val temperature =
                (((data[4].toInt() and 0xFF).inv().and(0xFF).and(0x78) shl 8) + ((data[3].toInt() and 0xFF).inv()
                    .and(0xFF)) + 1)
            -(temperature)
        } else {
            (((data[3].toInt() and 0xFF) + ((data[4].toInt() and 0xFF).and(0x7F) shl 8)))
        }
    }

    private fun parseNovaHumidity(data: ByteArray): Int {
        // Humidity is the low seven bits of byte 5.
        return (data[5].toInt()).and(0x7F)
    }

    private fun parseNovaLight(data: ByteArray): Int {
        // Byte 3 is the low byte and the low seven bits of byte 2 are the high byte, so 0x01, 0x2C
        // gives 300.
        return (data[3].toInt() and 0xFF) + ((data[2].toInt() and 0xFF).and(0x7F) shl 8)
    }

    private fun dataConvertToInt(functionId:Int,protocol: ProtocolBean, data: ByteArray): Int {
        // These string comparisons are case-sensitive, unlike the ones in parseData.
        return if (functionId == 6 &&
            ("15040000000132DE".equals(protocol.commandRead) ||
                    "A00300010001CCBB".equals(protocol.commandRead)) ){
            val temperature = convertToInt(data)
            // the highest bit marks a negative value in two's complement
            if (data[0].toInt() and 0xFF and 0x80 == 0x80){
                -(complementCode(temperature,data.size))
            }else{
                temperature
            }
        }else if(functionId == 10 &&
            ("0A040000000270B0".equals(protocol.commandRead) ||
                    "A003000700026CBB".equals(protocol.commandRead)) ){
            val humidity = convertToInt(data)
            // Caps the reading at 0xfffe, i.e. 65534.
            if (humidity <= 0xfffe) humidity else 0xfffe
        }else{
            convertToInt(data)
        }
    }

    /**
     * Reads bytes big-endian: [0x01, 0x02] gives 0x0102 = 258.
     */
    private fun convertToInt(data: ByteArray): Int {
        var value = 0
        data.reversedArray().forEachIndexed{ index,byte ->
            value += (byte.toInt() and 0xff ) shl index*8
        }
        return value
    }

    /**
     * Returns the magnitude of a two's complement value of the given width. For example, 2 bytes
     * 0xFFF6 = 65526 becomes 10, which dataConvertToInt negates to -10.
     */
    private fun complementCode(value:Int,bytesLength:Int):Int{
       return if (bytesLength == 1){
           (value.inv() + 1) and 0xff
        }else if (bytesLength == 2){
           (value.inv() + 1) and 0xffff
        }else{
           value.inv() +1
       }
    }

}
