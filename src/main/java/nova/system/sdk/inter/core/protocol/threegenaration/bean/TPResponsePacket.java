/*
 * Decodes a reply frame into the shared header fields and payload, checks its checksum and reads
 * the payload as a little-endian number. Each call to setResponseData, including the one in the
 * constructor, re-parses the frame. isCheckSumValid and parseTpData then use the values that parse
 * stored.
 */
package nova.system.sdk.inter.core.protocol.threegenaration.bean;

import nova.android.toolscomponent.BitConverter;

public class TPResponsePacket extends TPBasePacket {

    protected byte[] mOriginData;

    public TPResponsePacket(byte[] data) {
        setResponseData(data);
    }

    public byte[] getResponseData() {
        return mOriginData;
    }

    public void setResponseData(byte[] responseData) {
        this.mOriginData = responseData;
        parseResponse();
    }

    /**
     * Follows the same layout as the request parser, but keeps the payload whatever the code, so
     * read replies carry their data. A frame under 20 bytes leaves the fields unchanged.
     */
    private void parseResponse() {
        if (mOriginData == null || mOriginData.length < FieldSize.HEAD_LEN + FieldSize.CHECK_SUM) return;
        ack = mOriginData[FieldOffset.ACK];
        labels = mOriginData[FieldOffset.LABELS];
        srcAddress = mOriginData[FieldOffset.SRC_ADDR];
        desAddress = mOriginData[FieldOffset.DES_ADDR];
        deviceType = mOriginData[FieldOffset.DEVICE_TYPE];
        portAddress = mOriginData[FieldOffset.PORT_ADDR];
        byte[] bytes = new byte[FieldSize.BOARD_ADDR];
        System.arraycopy(mOriginData, FieldOffset.BOARD_ADDR, bytes, 0, FieldSize.BOARD_ADDR);
        boardAddress = BitConverter.bytesToShort(bytes, 0);
        code = mOriginData[FieldOffset.CODE];
        reserved = mOriginData[FieldOffset.RESERVED];
        bytes = new byte[FieldSize.REG_ADDR];
        System.arraycopy(mOriginData, FieldOffset.REG_ADDR, bytes, 0, FieldSize.REG_ADDR);
        regAddress = BitConverter.bytesToInt(bytes, 0);
        bytes = new byte[FieldSize.DATA_LEN];
        System.arraycopy(mOriginData, FieldOffset.DATA_LEN, bytes, 0, FieldSize.DATA_LEN);
        dataLen = BitConverter.bytesToShort(bytes, 0) & 0x0000FFFF;
        // dataLen is masked to 0..65535; data stays null when it is 0 or would run into the last
        // two bytes.
        if (dataLen == 0 || dataLen > mOriginData.length - FieldOffset.DATA - FieldSize.CHECK_SUM) data = null;
        else {
            data = new byte[dataLen];
            System.arraycopy(mOriginData, FieldOffset.DATA, data, 0, dataLen);
        }
        bytes = new byte[4];
        bytes[0] = mOriginData[mOriginData.length - 2];
        bytes[1] = mOriginData[mOriginData.length - 1];
        bytes[2] = 0;
        bytes[3] = 0;
        checkSum = BitConverter.bytesToInt(bytes, 0);
    }

    /**
     * Recomputes the checksum from offset 2 to the end of the declared payload and compares it
     * with the value read from the frame's last two bytes. Returns false when no frame is set or
     * the declared length does not fit in the frame.
     */
    public boolean isCheckSumValid() {
        if (mOriginData == null || dataLen < 0
                || FieldOffset.DATA + dataLen + FieldSize.CHECK_SUM > mOriginData.length) return false;
        return checkSum(mOriginData, 2, FieldSize.HEAD_LEN - FieldSize.HEAD_FLAG + dataLen) == checkSum;
    }

    /**
     * Combines the payload bytes low byte first into an int, so 0x34 0x12 gives 0x1234 = 4660. A
     * four-byte payload with the top bit set gives a negative value, and a null or empty payload
     * gives 0.
     */
    public int parseTpData() {
        if (data == null || data.length == 0) return 0;
        int val = 0;
        int tmp = 0;
        for (int i = 0; i < data.length; i++) {
            tmp = (data[i] & 0x000000FF) << (i * 8);
            val += tmp;
        }
        return val;
    }

    /**
     * Reads len bytes from offset in the same low-byte-first order. Returns 0 when there is no
     * payload or len exceeds the payload length, and callers must keep offset + len inside the
     * payload.
     */
    private int parseTpData(int offset, int len) {// 偏移多少字节
        if (data == null) return 0;
        if (len > data.length) return 0;
        int val = 0;
        int tmp = 0;
        for (int i = 0; i < len; i++) {
            tmp = (data[i + offset] & 0x000000FF) << (i * 8);
            val += tmp;
        }
        return val;
    }


    @Override
    public String toString() {
        return "TPResponsePacket{" +
                "ack=" + ack +
                ", labels=" + labels +
                ", srcAddress=" + srcAddress +
                ", desAddress=" + desAddress +
                ", deviceType=" + deviceType +
                ", portAddress=" + portAddress +
                ", boardAddress=" + boardAddress +
                ", code=" + code +
                ", reserved=" + reserved +
                ", regAddress=" + Integer.toHexString(regAddress) +
                ", dataLen=" + dataLen +
                ", data=" + BitConverter.toHexString(data) +
                ", checkSum=" + checkSum +
                '}';
    }
}
