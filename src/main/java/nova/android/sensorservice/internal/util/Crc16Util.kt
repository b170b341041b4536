package nova.android.sensorservice.internal.util

/**
 * CRC-16 of the Modbus RTU frames the sensors answer with.
 */
object Crc16Util {

    /**
     * CRC-16/MODBUS (initial value 0xFFFF, reflected polynomial 0xA001) of all [data], as the two
     * bytes a Modbus frame carries: low byte first, then high byte.
     */
    fun getCrc16(data: ByteArray): ByteArray {
        var crc = 0xFFFF
        for (b in data) {
            // The mask stops a negative byte from sign-extending: byte -1 is xored as 0xFF.
            crc = crc xor (b.toInt() and 0xFF)
            repeat(8) {
                crc = if (crc and 1 != 0) (crc ushr 1) xor 0xA001 else crc ushr 1
            }
        }
        // Empty data returns FF FF.
        return byteArrayOf((crc and 0xFF).toByte(), (crc shr 8 and 0xFF).toByte())
    }
}
