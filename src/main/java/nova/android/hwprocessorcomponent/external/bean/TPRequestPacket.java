/*
 * Represents a request frame that is either built from fields or parsed from raw bytes. To build
 * one, a subclass runs the first constructor, sets device type, port and board, then calls
 * makePacket, which writes mOriginData with a fresh label and checksum. The raw-bytes constructor
 * and setRequestData instead keep the given bytes and parse them into the fields.
 * makeResponsePacket derives a reply frame from this request's header, swapping flags and
 * addresses, and parses it into a TPResponsePacket.
 */
package nova.android.hwprocessorcomponent.external.bean;

import nova.android.hwprocessorcomponent.external.contract.ParseUtils;
import nova.android.toolscomponent.BitConverter;

public class TPRequestPacket extends TPBasePacket {

    protected boolean isBroadcast;
    /**
     * Raw frame bytes, either produced by makePacket or supplied by the caller; once set,
     * makePacket leaves them alone.
     */
    protected byte[] mOriginData;

    // region 1.构造函数
    public TPRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen) {
        ack = ACK.OK;
        // Every request built from fields carries source address 0xFE.
        srcAddress = (byte) 0xFE;
        this.regAddress = regAddress;
        this.data = data;
        this.dataLen = dataLen;
        this.isBroadcast = isBroadcast;

        if (isBroadcast) {
            this.desAddress = Broadcast.DESTINATION;
        } else {
            this.desAddress = 0x00;
        }

        // For example, 4 bytes of data with dataLen 4 gives WRITE, while null data or dataLen 0
        // gives READ.
        if (data == null || dataLen == 0) {
            this.code = CODE.READ;
        } else {
            this.code = CODE.WRITE;
        }
    }

    /**
     * makePacket is not called here, so labels and checksum come from the given bytes.
     */
    public TPRequestPacket(byte[] originData) {
        setRequestData(originData);
    }
    // endregion

    private void parsePacket() {
        // Frames shorter than 20 bytes are left unparsed, so the fields keep their defaults.
        if (mOriginData == null || mOriginData.length < FieldSize.HEAD_LEN + FieldSize.CHECK_SUM) {
            return;
        }

        ack = mOriginData[FieldOffset.ACK];
        labels = mOriginData[FieldOffset.LABELS];
        srcAddress = mOriginData[FieldOffset.SRC_ADDR];
        desAddress = mOriginData[FieldOffset.DES_ADDR];
        deviceType = mOriginData[FieldOffset.DEVICE_TYPE];
        portAddress = mOriginData[FieldOffset.PORT_ADDR];
        byte[] temp = new byte[FieldSize.BOARD_ADDR];
        System.arraycopy(mOriginData, FieldOffset.BOARD_ADDR, temp, 0, FieldSize.BOARD_ADDR);
        boardAddress = BitConverter.bytesToShort(temp, 0);
        code = mOriginData[FieldOffset.CODE];
        reserved = mOriginData[FieldOffset.RESERVED];

        temp = new byte[FieldSize.REG_ADDR];
        System.arraycopy(mOriginData, FieldOffset.REG_ADDR, temp, 0, FieldSize.REG_ADDR);
        regAddress = BitConverter.bytesToInt(temp, 0);

        temp = new byte[FieldSize.DATA_LEN];
        System.arraycopy(mOriginData, FieldOffset.DATA_LEN, temp, 0, FieldSize.DATA_LEN);
        // The mask makes the length unsigned, 0 to 65535.
        dataLen = (BitConverter.bytesToShort(temp, 0) & 0xFFFF);
        // Data is taken only for WRITE frames whose declared length fits between header and
        // checksum: a 24-byte frame allows up to 4 bytes.
        if (dataLen == 0 || code != CODE.WRITE) {
            data = null;
        } else if (dataLen < 0 || dataLen > mOriginData.length - FieldSize.HEAD_LEN - FieldSize.CHECK_SUM) {
            data = null;
        } else {
            data = new byte[dataLen];
            System.arraycopy(mOriginData, FieldOffset.DATA, data, 0, dataLen);
        }

        // The last two bytes are padded with two zero bytes to form the int checksum.
        temp = new byte[4];
        temp[0] = mOriginData[mOriginData.length - 2];
        temp[1] = mOriginData[mOriginData.length - 1];
        temp[2] = 0x00;
        temp[3] = 0x00;
        checkSum = BitConverter.bytesToInt(temp, 0);
    }

    // 包括校验和
    protected void makePacket() {
        // A frame is built once; later calls, or calls after setRequestData, return at once.
        if (mOriginData != null) {
            return;
        }
        int dataStartOffset = FieldOffset.DATA;
        int finalPacketLen;
        // A READ frame is 20 bytes with no data area; a WRITE frame adds dataLen bytes.
        if (code == CODE.READ) {
            finalPacketLen = FieldSize.HEAD_LEN + FieldSize.CHECK_SUM;
            mOriginData = new byte[finalPacketLen];
        } else {
            finalPacketLen = FieldSize.HEAD_LEN + dataLen + FieldSize.CHECK_SUM;
            mOriginData = new byte[finalPacketLen];
        }

        mOriginData[FieldOffset.HEAD_FLAG1] = FieldValue.HEAD_FLAG1;
        mOriginData[FieldOffset.HEAD_FLAG2] = FieldValue.HEAD_FLAG2;
        mOriginData[FieldOffset.ACK] = ack;

        // Takes the shared counter's current value and advances it, so consecutive built requests
        // carry different labels modulo 256.
        labels = (byte) LABELS++;
        mOriginData[FieldOffset.LABELS] = labels;
        mOriginData[FieldOffset.SRC_ADDR] = srcAddress;
        mOriginData[FieldOffset.DES_ADDR] = desAddress;
        mOriginData[FieldOffset.DEVICE_TYPE] = deviceType;
        mOriginData[FieldOffset.PORT_ADDR] = portAddress;
        // Low byte first: board 0x0102 is written as 02 01.
        mOriginData[FieldOffset.BOARD_ADDR] = (byte) boardAddress;
        mOriginData[FieldOffset.BOARD_ADDR + 1] = (byte) (boardAddress >> 8);
        mOriginData[FieldOffset.CODE] = code;
        mOriginData[FieldOffset.RESERVED] = reserved;

        // Low byte first: 0x12345678 is written as 78 56 34 12.
        mOriginData[FieldOffset.REG_ADDR] = (byte) regAddress;
        mOriginData[FieldOffset.REG_ADDR + 1] = (byte) (regAddress >> 8);
        mOriginData[FieldOffset.REG_ADDR + 2] = (byte) (regAddress >> 16);
        mOriginData[FieldOffset.REG_ADDR + 3] = (byte) (regAddress >> 24);

        mOriginData[FieldOffset.DATA_LEN] = (byte) dataLen;
        mOriginData[FieldOffset.DATA_LEN + 1] = (byte) (dataLen >> 8);

        // The checksum covers everything after the two head flags up to the end of the data: 16
        // bytes, offsets 2 to 17, without data.
        if (data == null || data.length == 0) {
            this.checkSum = checkSum(mOriginData, 2, FieldSize.HEAD_LEN - 2);
        } else {
            // data must hold at least dataLen bytes.
            System.arraycopy(data, 0, mOriginData, dataStartOffset, dataLen);
            this.checkSum = checkSum(mOriginData, 2, FieldSize.HEAD_LEN - 2 + dataLen);
        }

        // Stored low byte first in the last two bytes.
        mOriginData[finalPacketLen - 2] = (byte) checkSum;
        mOriginData[finalPacketLen - 1] = (byte) (checkSum >> 8);
    }

    public TPResponsePacket makeResponsePacket(byte[] rawData, byte ack) {
        // Returns null when no frame was built or given.
        if (mOriginData == null || mOriginData.length == 0) {
            return null;
        }

        byte[] head = new byte[FieldOffset.HEAD_LEN];
        System.arraycopy(mOriginData, 0, head, 0, FieldOffset.HEAD_LEN);
        // The reply starts 0xAA 0x55, the request's flags reversed.
        head[FieldOffset.HEAD_FLAG1] = mOriginData[FieldOffset.HEAD_FLAG2];
        head[FieldOffset.HEAD_FLAG2] = mOriginData[FieldOffset.HEAD_FLAG1];
        // Source and destination swap so the reply goes back to the requester.
        head[FieldOffset.DES_ADDR] = mOriginData[FieldOffset.SRC_ADDR];
        head[FieldOffset.SRC_ADDR] = mOriginData[FieldOffset.DES_ADDR];
        head[FieldOffset.ACK] = ack;

        byte[] finalPacket = null;
        int finalPacketLen;

        int head_len;
        // The reply to a WRITE is the header alone with its length field set to zero and the
        // checksum at offsets 18 and 19.
        if (getCode() == CODE.WRITE) {
            head_len = FieldOffset.HEAD_LEN;
            finalPacketLen = head_len + FieldSize.CHECK_SUM;
            finalPacket = new byte[finalPacketLen];
            System.arraycopy(head, 0, finalPacket, 0, FieldOffset.HEAD_LEN);

            // 数据长度
            finalPacket[head_len - 2] = 0x00;
            finalPacket[head_len - 1] = 0x00;

            // 计算校验和
            int checkSum = ParseUtils.checkSum(finalPacket, 2, FieldOffset.HEAD_LEN - 2);
            finalPacket[head_len] = (byte) checkSum;
            finalPacket[head_len + 1] = (byte) (checkSum >> 8);
        } else {
            // The reply to a READ reserves getDataLen() data bytes, and its header keeps the
            // request's length; rawData must not be longer than that, and a shorter one leaves the
            // rest as zeros.
            head_len = FieldOffset.HEAD_LEN;
            finalPacketLen = head_len + getDataLen() + FieldSize.CHECK_SUM;
            finalPacket = new byte[finalPacketLen];
            System.arraycopy(head, 0, finalPacket, 0, FieldOffset.HEAD_LEN);
            if (rawData != null) {
                System.arraycopy(rawData, 0, finalPacket, head_len, rawData.length);
            }

            // 计算校验和
            int checkSum = ParseUtils.checkSum(finalPacket, 2, FieldOffset.HEAD_LEN - 2 + getDataLen());
            finalPacket[finalPacketLen - 2] = (byte) checkSum;
            finalPacket[finalPacketLen - 1] = (byte) (checkSum >> 8);
        }

        return new TPResponsePacket(finalPacket);
    }

    public byte[] getRequestData() {
        return mOriginData;
    }


    public void setRequestData(byte[] requestData) {
        // Replacing the bytes reparses every field, and makePacket will not rebuild them
        // afterwards.
        mOriginData = requestData;
        parsePacket();
    }

    public boolean isBroadcast() {
        return isBroadcast;
    }

}
