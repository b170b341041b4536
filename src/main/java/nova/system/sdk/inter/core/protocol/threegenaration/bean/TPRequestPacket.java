/*
 * Builds outgoing request frames, decodes incoming ones and makes the matching reply frame. The
 * field constructors set only the common header through init. Subclasses then set device type,
 * port and board and call makePacket, which writes the frame into mOriginData. The byte-array
 * constructor and setRequestData instead parse an existing frame into the fields.
 * makeResponsePacket works from the stored frame, so it returns null until a frame has been built
 * or set.
 */
package nova.system.sdk.inter.core.protocol.threegenaration.bean;

import nova.android.toolscomponent.BitConverter;

public class TPRequestPacket extends TPBasePacket {

    protected byte[] mOriginData;
    /**
     * Set only by init; parsing a frame leaves it unchanged.
     */
    protected boolean isBroadcast;

    public TPRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen) {
        init(isBroadcast, regAddress, data, dataLen);
    }

    public TPRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen, byte reserved) {
        super(reserved);
        init(isBroadcast, regAddress, data, dataLen);
    }

    /**
     * The code comes from the arguments: with null data or dataLen 0 the request is a read, and a
     * non-zero dataLen then gives how many bytes to read; otherwise it is a write that carries
     * dataLen bytes.
     */
    private void init(boolean isBroadcast, int regAddress, byte[] data, int dataLen) {
        ack = ACK.OK;
        srcAddress = (byte) 0xFE;
        this.regAddress = regAddress;
        this.data = data;
        this.dataLen = dataLen;
        this.isBroadcast = isBroadcast;
        if (isBroadcast) desAddress = Broadcast.DESTINATION;
        else desAddress = 0;
        if (data == null || (dataLen == 0)) {
            code = CODE.READ;
        } else {
            code = CODE.WRITE;
        }

    }

    public TPRequestPacket(byte[] data) {
        setRequestData(data);
    }

    /**
     * Leaves every field as it was when the frame is missing or shorter than header plus checksum,
     * which is 20 bytes.
     */
    private void parsePacket() {
        if (mOriginData == null || mOriginData.length < FieldSize.HEAD_LEN + FieldSize.CHECK_SUM) return;
        ack = mOriginData[FieldOffset.ACK];
        labels = mOriginData[FieldOffset.LABELS];
        srcAddress = mOriginData[FieldOffset.SRC_ADDR];
        desAddress = mOriginData[FieldOffset.DES_ADDR];
        deviceType = mOriginData[FieldOffset.DEVICE_TYPE];
        portAddress = mOriginData[FieldOffset.PORT_ADDR];
        byte[] bytes = new byte[FieldSize.BOARD_ADDR];
        System.arraycopy(mOriginData, FieldOffset.BOARD_ADDR, bytes, 0, FieldSize.BOARD_ADDR);
        boardAddress = BitConverter.bytesToShort(bytes, 0);// 板卡地址, 2 字节
        code = mOriginData[FieldOffset.CODE];
        reserved = mOriginData[FieldOffset.RESERVED];
        bytes = new byte[FieldSize.REG_ADDR];
        System.arraycopy(mOriginData, FieldOffset.REG_ADDR, bytes, 0, FieldSize.REG_ADDR);
        regAddress = BitConverter.bytesToInt(bytes, 0);// 寄存器地址, 4 字节
        bytes = new byte[FieldSize.DATA_LEN];
        System.arraycopy(mOriginData, FieldOffset.DATA_LEN, bytes, 0, FieldSize.DATA_LEN);
        // Read unsigned, as the response parser does, so lengths over 32767 keep their data.
        dataLen = BitConverter.bytesToShort(bytes, 0) & 0x0000FFFF;
        // The payload is copied only for write frames whose declared length fits between the
        // header and the last two bytes; a read frame's length names the bytes asked for, so its
        // data stays null.
        if (dataLen <= 0 || code != CODE.WRITE
                || dataLen > mOriginData.length - FieldOffset.DATA - FieldSize.CHECK_SUM) data = null;
        else {
            data = new byte[dataLen];
            System.arraycopy(mOriginData, FieldOffset.DATA, data, 0, dataLen);
        }
        bytes = new byte[4];
        // The checksum is read from the frame's final two bytes, not from the offset after the
        // payload, and the two zero bytes pad it to the four bytes bytesToInt takes.
        bytes[0] = mOriginData[mOriginData.length - 2];
        bytes[1] = mOriginData[mOriginData.length - 1];
        bytes[2] = 0;
        bytes[3] = 0;
        checkSum = BitConverter.bytesToInt(bytes, 0);
    }

    /**
     * Does nothing once a frame exists, so repeat calls keep the first frame and its label. A read
     * frame is 20 bytes whatever dataLen is; a write frame is 20 + dataLen bytes.
     */
    protected void makePacket() {// dataLen 必须要赋值
        if (mOriginData == null) {
            if (code == CODE.READ) mOriginData = new byte[FieldOffset.HEAD_LEN + FieldSize.CHECK_SUM];
            else
                mOriginData = new byte[FieldOffset.HEAD_LEN + dataLen + FieldSize.CHECK_SUM];
            mOriginData[0] = FieldValue.HEAD_FLAG1;
            mOriginData[1] = FieldValue.HEAD_FLAG2;
            mOriginData[FieldOffset.ACK] = ack;
            // Takes the next shared sequence value, so each built frame gets a new label.
            labels = (byte) (LABELS++);
            mOriginData[FieldOffset.LABELS] = labels;
            mOriginData[FieldOffset.SRC_ADDR] = srcAddress;
            mOriginData[FieldOffset.DES_ADDR] = desAddress;
            mOriginData[FieldOffset.DEVICE_TYPE] = deviceType;
            mOriginData[FieldOffset.PORT_ADDR] = portAddress;
            // Multi-byte fields are written low byte first.
            mOriginData[FieldOffset.BOARD_ADDR] = (byte) boardAddress;
            mOriginData[FieldOffset.BOARD_ADDR + 1] = (byte) (boardAddress >> 8);
            mOriginData[FieldOffset.CODE] = code;
            mOriginData[FieldOffset.RESERVED] = reserved;
            mOriginData[FieldOffset.REG_ADDR] = (byte) (regAddress);
            mOriginData[FieldOffset.REG_ADDR + 1] = (byte) (regAddress >> 8);
            mOriginData[FieldOffset.REG_ADDR + 2] = (byte) (regAddress >> 16);
            mOriginData[FieldOffset.REG_ADDR + 3] = (byte) (regAddress >> 24);
            mOriginData[FieldOffset.DATA_LEN] = (byte) (dataLen);
            mOriginData[FieldOffset.DATA_LEN + 1] = (byte) (dataLen >> 8);
            // Copies dataLen bytes, so data must hold at least that many. The checksum covers
            // offset 2 to the end of the payload and skips the flag bytes; for a read frame that
            // is bytes 2 to 17, stored at 18 and 19.
            if (data != null && data.length != 0) {
                System.arraycopy(data, 0, mOriginData, FieldOffset.DATA, dataLen);
                checkSum = checkSum(mOriginData, 2, FieldSize.HEAD_LEN - FieldSize.HEAD_FLAG + dataLen);
            } else {
                checkSum = checkSum(mOriginData, 2, FieldSize.HEAD_LEN - FieldSize.HEAD_FLAG);
            }
            mOriginData[mOriginData.length - 2] = (byte) checkSum;
            mOriginData[mOriginData.length - 1] = (byte) (checkSum >> 8);
        }
    }

    /**
     * Copies the request header, swaps the flag bytes and the source and destination addresses,
     * and writes the given ack. Label, device type, port, board, code and register carry over
     * unchanged.
     */
    public TPResponsePacket makeResponsePacket(byte[] responseData, byte ack) {
        if (mOriginData == null || mOriginData.length == 0) return null;
        byte[] resData = new byte[FieldOffset.HEAD_LEN];
        System.arraycopy(mOriginData, 0, resData, 0, resData.length);
        resData[0] = mOriginData[1];
        resData[1] = mOriginData[0];
        resData[FieldOffset.SRC_ADDR] = mOriginData[FieldOffset.DES_ADDR];
        resData[FieldOffset.DES_ADDR] = mOriginData[FieldOffset.SRC_ADDR];
        resData[FieldOffset.ACK] = ack;
        byte[] packetData = null;
        int checkSum = 0;
        // A write is answered with a bare 20-byte frame whose data length is set to 0.
        if (getCode() == CODE.WRITE) {
            packetData = new byte[FieldOffset.HEAD_LEN + FieldSize.CHECK_SUM];
            System.arraycopy(resData, 0, packetData, 0, resData.length);
            packetData[FieldOffset.DATA_LEN] = 0;
            packetData[FieldOffset.DATA_LEN + 1] = 0;
            checkSum = checkSum(packetData, 2, FieldSize.HEAD_LEN - FieldSize.HEAD_FLAG);
            packetData[packetData.length - 2] = (byte) checkSum;
            packetData[packetData.length - 1] = (byte) (checkSum >> 8);
        } else {
            // A read is answered with dataLen bytes of payload; dataLen 4 gives a 24-byte frame
            // checksummed over the 20 bytes from offset 2. responseData must not be longer than
            // dataLen, and a shorter or null one leaves the remaining bytes zero.
            packetData = new byte[FieldOffset.HEAD_LEN + getDataLen() + FieldSize.CHECK_SUM];
            System.arraycopy(resData, 0, packetData, 0, resData.length);
            if (responseData != null)
                System.arraycopy(responseData, 0, packetData, FieldOffset.HEAD_LEN, responseData.length);
            checkSum = checkSum(packetData, 2, FieldSize.HEAD_LEN - FieldSize.HEAD_FLAG + getDataLen());
            packetData[packetData.length - 2] = (byte) checkSum;
            packetData[packetData.length - 1] = (byte) (checkSum >> 8);
        }
        return new TPResponsePacket(packetData);
    }

    public byte[] getRequestData() {
        return mOriginData;
    }

    /**
     * Replaces the frame and re-parses it; a frame under 20 bytes is stored, but the fields keep
     * their old values.
     */
    public void setRequestData(byte[] data) {
        this.mOriginData = data;
        parsePacket();
    }

    public boolean isBroadcast() {
        return isBroadcast;
    }

    @Override
    public String toString() {
        return "TPRequestPacket{" +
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
