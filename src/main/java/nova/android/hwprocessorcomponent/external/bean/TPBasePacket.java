/*
 * Holds the fields of a TP frame shared by requests and responses, plus the size, offset and value
 * tables that subclasses use to build and parse raw bytes. A frame is two head flags, a header
 * that is 18 bytes counting the flags, optional data, then a two-byte checksum, so a frame without
 * data is 20 bytes. Field values are filled either by a request builder or by parsing bytes.
 */
package nova.android.hwprocessorcomponent.external.bean;

public class TPBasePacket {
    /**
     * Shared counter for every built request; each makePacket takes its value and increments it,
     * and the byte cast repeats every 256 packets, 255 followed by 0.
     */
    public static int LABELS;

    protected byte ack;
    protected byte labels;
    protected byte srcAddress;
    protected byte desAddress;
    protected byte deviceType;
    protected byte portAddress;
    protected short boardAddress;
    protected byte code;
    /**
     * Built requests send 0 here.
     */
    protected byte reserved = 0;
    protected int regAddress;
    protected int dataLen;
    protected byte[] data = null;
    /**
     * Holds the 16-bit value taken from, or written to, the frame's last two bytes.
     */
    protected int checkSum;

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
     * 累加和，初值 0x5555，取低 16 位
     */
    public static int checkSum(byte[] buffer, int offset, int length) {
        // Seeded with 0x5555, and each byte is added as 0..255, so bytes 0x01 and 0xFF give 0x5555
        // + 1 + 255 = 0x5655; any carry above 16 bits is dropped by the mask.
        int sum = 0x5555;
        for (int i = offset; i < offset + length; ++i) {
            sum += (buffer[i] & 0xFF);
        }
        return (sum & 0xFFFF);
    }

    public static class FieldSize {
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

        /**
         * 2+1+1+1+1+1+1+2+1+1+4+2 = 18, the same as FieldOffset.DATA.
         */
        public static final int HEAD_LEN = HEAD_FLAG + ACK + LABELS + SRC_ADDR + DES_ADDR + DEVICE_TYPE + PORT_ADDR + BOARD_ADDR + CODE + RESERVED + REG_ADDR + DATA_LEN;
    }

    /**
     * Byte positions within a frame; multi-byte fields are written low byte first by makePacket.
     */
    public static class FieldOffset {
        public static final int HEAD_FLAG1 = 0;
        public static final int HEAD_FLAG2 = HEAD_FLAG1 + 1;
        public static final int ACK = HEAD_FLAG2 + 1;
        public static final int LABELS = ACK + 1;
        public static final int SRC_ADDR = LABELS + 1;
        public static final int DES_ADDR = SRC_ADDR + 1;
        public static final int DEVICE_TYPE = DES_ADDR + 1;
        public static final int PORT_ADDR = DEVICE_TYPE + 1;
        public static final int BOARD_ADDR = PORT_ADDR + 1;
        /**
         * The board address takes two bytes, so CODE is at 10; REG_ADDR follows at 12, DATA_LEN at
         * 16 and DATA at 18.
         */
        public static final int CODE = BOARD_ADDR + 2;
        public static final int RESERVED = CODE + 1;
        public static final int REG_ADDR = RESERVED + 1;
        public static final int DATA_LEN = REG_ADDR + 4;
        public static final int DATA = DATA_LEN + 2;

        public static final int HEAD_LEN = DATA;
    }

    public static class FieldValue {
        /**
         * A request starts 0x55 0xAA; makeResponsePacket swaps the two for the reply.
         */
        public static final byte HEAD_FLAG1 = (byte) 0x55;
        public static final byte HEAD_FLAG2 = (byte) 0xAA;
    }

    public static class CODE {
        /**
         * A request without data is a READ, one with data a WRITE.
         */
        public static final int READ = 0x00;
        public static final int WRITE = 0x01;
    }

    public static class ACK {
        public static final byte OK = 0x00;
        public static final byte TIME_OUT = 0x01;
        public static final byte CHECK_ERR_REQUEST = 0x02;
        public static final byte CHECK_ERR_REPLY = 0x03;
        public static final byte INVALID_CMD = 0x04;
    }

    public static class DeviceType {
        public static final byte SENDER_CARD = 0x00;
        public static final byte RECEIVER_CARD = 0x01;
        public static final byte FUNCTION_CARD = 0x02;
    }

    public static class Broadcast {
        /**
         * Destination used by requests built with isBroadcast true.
         */
        public static final byte DESTINATION = (byte) 0xFF;
        public static final byte PORT = (byte) 0xFF;
        public static final short BOARD = (short) 0xFFFF;
    }
}
