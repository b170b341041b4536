/*
 * Defines the HDMI packet layout and converts between packets and requests: makePacket frames a
 * command and UTF-8 payload with flag, sequence, length and payload checksum, and parsePacket
 * reads those fields back into an HdmiRequest. The sequence counter is one object-wide field
 * shared by all makePacket calls.
 */
package nova.android.hdmicomponent.internal.contract

import nova.android.hdmicomponent.external.bean.HdmiContext
import nova.android.hdmicomponent.internal.bean.HdmiRequest
import nova.android.toolscomponent.BitConverter

object HdmiUtil {

    // flag(4) sequence(2) command(4) data_len(4) check_sum(2) reserved(2) data(data_len)

    object FieldSize {
        const val FLAG = 4
        const val SEQUENCE = 2
        const val COMMAND = 4
        const val DATA_LEN = 4
        const val CHECK_SUM = 2
        const val RESERVED = 2
        /**
         * Sums to 18 bytes, the size HdmiParser reads before it knows the payload length.
         */
        const val HEAD = FLAG + SEQUENCE + COMMAND + DATA_LEN + CHECK_SUM + RESERVED
    }

    /**
     * Each offset is the previous offset plus the previous size: 0, 4, 6, 10, 14, 16, and data at
     * 18.
     */
    object FieldOffset {
        const val FLAG = 0
        const val SEQUENCE = FLAG + FieldSize.FLAG
        const val COMMAND = SEQUENCE + FieldSize.SEQUENCE
        const val DATA_LEN = COMMAND + FieldSize.COMMAND
        const val CHECK_SUM = DATA_LEN + FieldSize.DATA_LEN
        const val RESERVED = CHECK_SUM + FieldSize.CHECK_SUM
        const val DATA = RESERVED + FieldSize.RESERVED
    }

    object FieldValue {
        /**
         * HdmiParser.parseFlag compares incoming bytes against this value.
         */
        const val FLAG = 0x4e4f5641
    }

    /**
     * Short counter; after 32767 the increment wraps to -32768.
     */
    private var sequence: Short = 0

    /**
     * The packet must hold at least 18 plus data_len bytes, or the copy throws.
     */
    internal fun parsePacket(packet: ByteArray) : HdmiRequest {
        val sequence = BitConverter.bytesToShort(packet, FieldOffset.SEQUENCE)
        val command = BitConverter.bytesToInt(packet, FieldOffset.COMMAND)
        val dataLen = BitConverter.bytesToInt(packet, FieldOffset.DATA_LEN)
        val data = if (dataLen > 0) {
            ByteArray(dataLen).apply {
                System.arraycopy(packet, FieldOffset.DATA, this, 0, dataLen)
            }.toString(Charsets.UTF_8)
        } else {
            ""
        }

        // Source keeps its default, as the packet carries none.
        val hdmiContext = HdmiContext(sequence = sequence, command = command)

        return HdmiRequest(hdmiContext, data)
    }

    /**
     * Example: "ab" gives 2 data bytes, a 20-byte packet and data_len 2; reserved bytes stay zero
     * from allocation.
     */
    fun makePacket(command: Int, value: String) : ByteArray {
        val dataBytes = value.toByteArray(Charsets.UTF_8)
        val packetBytes = ByteArray(FieldSize.HEAD + dataBytes.size)

        // flag
        ByteArray(FieldSize.FLAG).apply {
            BitConverter.intToBytes(this, 0, FieldValue.FLAG)
            System.arraycopy(this, 0, packetBytes, FieldOffset.FLAG, this.size)
        }
        // seq
        ByteArray(FieldSize.SEQUENCE).apply {
            // Post-increment: this packet gets the current value and the field moves on by one, so
            // the first packet is 0.
            BitConverter.shortToBytes(this, 0, sequence++)
            System.arraycopy(this, 0, packetBytes, FieldOffset.SEQUENCE, this.size)
        }
        // command
        ByteArray(FieldSize.COMMAND).apply {
            BitConverter.intToBytes(this, 0, command)
            System.arraycopy(this, 0, packetBytes, FieldOffset.COMMAND, this.size)
        }
        // data_len
        ByteArray(FieldSize.DATA_LEN).apply {
            BitConverter.intToBytes(this, 0, dataBytes.size)
            System.arraycopy(this, 0, packetBytes, FieldOffset.DATA_LEN, this.size)
        }
        // check
        val check = BitConverter.checkSum(dataBytes, 0, dataBytes.size)
        ByteArray(FieldSize.CHECK_SUM).apply {
            BitConverter.shortToBytes(this, 0, check)
            System.arraycopy(this, 0, packetBytes, FieldOffset.CHECK_SUM, this.size)
        }
        // data
        System.arraycopy(dataBytes, 0, packetBytes, FieldOffset.DATA, dataBytes.size)

        return packetBytes
    }
}
