/*
 * Parses a raw response frame into the shared fields when built or when setResponseData is called,
 * then offers a checksum check and decoding of the data bytes into an int, low byte first. Unlike
 * request parsing, data is taken for any code as long as its declared length fits.
 */
package nova.android.hwprocessorcomponent.external.bean;

import nova.android.toolscomponent.BitConverter;

public class TPResponsePacket extends TPBasePacket {

    protected byte[] mOriginData;

    // region 1.构造函数
    public TPResponsePacket(byte[] responseData) {
        setResponseData(responseData);
    }
    // endregion
    public byte[] getResponseData() {
        return mOriginData;
    }

    public void setResponseData(byte[] responseData) {
        mOriginData = responseData;
        parseResponse();
    }

    private void parseResponse() {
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
        dataLen = (BitConverter.bytesToShort(temp, 0) & 0xFFFF);
        if (dataLen == 0) {
            data = null;
        } else if (dataLen > mOriginData.length - FieldSize.HEAD_LEN - FieldSize.CHECK_SUM) {
            data = null;
        } else {
            data = new byte[dataLen];
            System.arraycopy(mOriginData, FieldOffset.DATA, data, 0, dataLen);
        }

        temp = new byte[4];
        temp[0] = mOriginData[mOriginData.length - 2];
        temp[1] = mOriginData[mOriginData.length - 1];
        temp[2] = 0x00;
        temp[3] = 0x00;
        checkSum = BitConverter.bytesToInt(temp, 0);
    }

    public boolean isCheckSumValid() {
        // The frame must hold the header plus the declared data, or the answer is false.
        if (mOriginData == null || dataLen < 0 || FieldSize.HEAD_LEN + dataLen > mOriginData.length) {
            return false;
        }
        // Sums 16 + dataLen bytes from offset 2, the header after the flags plus the data: with
        // dataLen 4, offsets 2 to 21.
        return (checkSum(mOriginData, 2, FieldSize.HEAD_LEN - FieldSize.CHECK_SUM + dataLen) == checkSum);
    }

    /**
     * Low byte first: data 0x34 0x12 gives 0x1234 = 4660; an empty or missing data area gives 0.
     */
    public int parseTpData() {
        int tpData = 0;
        if (data == null || data.length == 0) {
            tpData = 0;
        } else {
            int nBits = 0;
            for (int i = 0; i < data.length; i++) {
                // Java masks int shift distances to 0..31, so a fifth byte is added at shift 0
                // again.
                tpData += ((data[i] & 0xFF) << nBits);
                nBits += 8;
            }
        }
        return tpData;
    }

    /**
     * Reads len bytes starting at offset, low byte first; returns 0 when there is no data or len
     * exceeds its length.
     */
    private int parseTpData(int offset, int len) {
        int tpData = 0;
        if (data != null && len <= data.length) {
            int nBits = 0;
            for (int i = 0; i < len; i++) {
                tpData += ((data[i + offset] & 0xFF) << nBits);
                nBits += 8;
            }
        }
        return tpData;
    }

}
