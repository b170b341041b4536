/*
 * Describes the fixed layout of frames and holds the decoded header fields that request and
 * response packets share. A frame is an 18-byte header, then the payload, then a two-byte
 * checksum. The header holds two flag bytes, ack, label, source, destination, device type, port, a
 * two-byte board, code, reserved, a four-byte register and a two-byte data length. Subclasses fill
 * these fields either by parsing raw bytes or before building a frame. The nested constant classes
 * give the offsets, sizes and values that both directions use.
 */
package nova.system.sdk.inter.core.protocol.threegenaration.bean;

public class TPBasePacket {
    protected byte ack;
    protected byte labels;
    protected byte srcAddress;
    protected byte desAddress;
    protected byte deviceType;
    protected byte portAddress;
    protected short boardAddress;
    protected byte code;
    /**
     * Stays 0 unless the one-argument constructor sets it; a built request writes it into the
     * frame's reserved byte.
     */
    protected byte reserved = 0;
    protected int regAddress;
    protected int dataLen;
    /**
     * Null when the packet has no payload, as for read requests.
     */
    protected byte[] data = null;
    /**
     * Sequence counter shared by every packet in the process; each frame a request builds takes
     * the current value and increments it, and only the low byte is sent, so labels repeat every
     * 256 frames.
     */
    public static int LABELS = 0;
    protected int checkSum;

    public TPBasePacket() {
    }

    public TPBasePacket(byte reserved) {
        this.reserved = reserved;
    }

    public byte getAck() {
        return ack;
    }

    public byte getLabels() {
        return labels;
    }

    public byte getSrcAddress() {
        return srcAddress;
    }

    public byte getDesAddress() {
        return desAddress;
    }

    public byte getDeviceType() {
        return deviceType;
    }

    public byte getPortAddress() {
        return portAddress;
    }

    public short getBoardAddress() {
        return boardAddress;
    }

    public byte getCode() {
        return code;
    }

    public byte getReserved() {
        return reserved;
    }

    public int getRegAddress() {
        return regAddress;
    }

    public int getDataLen() {
        return dataLen;
    }

    public byte[] getData() {
        return data;
    }

    public int getCheckSum() {
        return checkSum;
    }

    /**
     * Sums len unsigned bytes from offset onto a fixed seed and keeps the low 16 bits; for example
     * bytes 0x01 and 0xFF give 0x5555 + 1 + 255 = 0x5655.
     */
    public static int checkSum(byte[] data, int offset, int len) {
        int stdMask = 0b0101010101010101;
        int sum = stdMask;
        for (int i = offset; i < offset + len; i++)
            sum += data[i] & 0xFF;
        // The mask keeps the result within 0..65535 so it fits the frame's two checksum bytes.
        return sum & 0xFFFF;
    }

    public static class Broadcast {
        /**
         * -1 puts 0xFF in the one-byte address fields and 0xFFFF in the two-byte board field.
         */
        public static final byte DESTINATION = -1;
        public static final byte PORT = -1;
        public static final short BOARD = -1;
    }

    public static class DeviceType {
        public static final byte SENDER_CARD = 0;
        public static final byte RECEIVER_CARD = 1;
        public static final byte FUNCTION_CARD = 2;
    }

    public static class ACK {
        public static final byte OK = 0;
        public static final byte TIME_OUT = 1;
        public static final byte CHECK_ERR_REQUEST = 2;
        public static final byte CHECK_ERR_REPLY = 3;
        public static final byte INVALID_CMD = 4;
    }

    public static class CODE {
        public static final int READ = 0;
        public static final int WRITE = 1;
    }

    public static class FieldValue {
        /**
         * Built requests start with 0x55 then 0xAA; replies made from a request swap the two
         * bytes.
         */
        public static final byte HEAD_FLAG1 = (byte) 0x55;
        public static final byte HEAD_FLAG2 = (byte) 0xAA;
    }

    // 字段长度
    public static class FieldSize {
        /**
         * HEAD_LEN counts the two flag bytes as well, and the other sizes add up to it, so a
         * checksum spans HEAD_LEN - HEAD_FLAG header bytes plus the payload.
         */
        public static final int HEAD_LEN = 18;
        public static final int HEAD_FLAG = 2;
        public static final int ACK = 1;
        public static final int LABELS = 1;
        public static final int SRC_ADDR = 1;
        public static final int DES_ADDR = 1;
        public static final int DEVICE_TYPE = 1;
        public static final int PORT_ADDR = 1;
        public static final int BOARD_ADDR = 2;
        public static final int CODE = 1;
        public static final int RESERVED = 1;
        public static final int REG_ADDR = 4;
        public static final int DATA_LEN = 2;
        public static final int CHECK_SUM = 2;
    }

    // 字段起始偏移
    public static class FieldOffset {
        /**
         * The payload starts right at the end of the 18-byte header, and the checksum follows the
         * payload.
         */
        public static final int HEAD_LEN = 18;
        public static final int HEAD_FLAG1 = 0;
        public static final int HEAD_FLAG2 = 1;
        public static final int ACK = 2;
        public static final int LABELS = 3;
        public static final int SRC_ADDR = 4;
        public static final int DES_ADDR = 5;
        public static final int DEVICE_TYPE = 6;
        public static final int PORT_ADDR = 7;
        /**
         * The board field spans offsets 8 and 9, the register 12 to 15 and the data length 16 and
         * 17.
         */
        public static final int BOARD_ADDR = 8;
        public static final int CODE = 10;
        public static final int RESERVED = 11;
        public static final int REG_ADDR = 12;
        public static final int DATA_LEN = 16;
        public static final int DATA = 18;
    }
}
