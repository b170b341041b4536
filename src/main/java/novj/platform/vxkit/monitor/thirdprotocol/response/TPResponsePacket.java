/*
 * Parses a received frame into the shared header fields and copies out the payload when its
 * declared length fits. Callers can then compare the stored checksum with one recomputed over the
 * same span that requests use. Frames shorter than 20 bytes are left unparsed.
 */
package novj.platform.vxkit.monitor.thirdprotocol.response;

import novj.platform.vxkit.monitor.thirdprotocol.TPBasePacket;
import nova.android.toolscomponent.BitConverter;

public class TPResponsePacket extends TPBasePacket {

    public static String test ="aa550000fe0001ffffff0100010000020100146a59";

    protected byte[] mOriginData;

    public TPResponsePacket(byte []data){
        setResponseData(data);
    }

    /**
     * Replaces the raw frame and parses it again. Fields that a short or oversized frame never
     * reaches keep their earlier values.
     */
    public void setResponseData(byte[] data){
        mOriginData = data;
        parseResponse();
    }

    private void parseResponse() {
        if (mOriginData == null || mOriginData.length < 4 + 14 + 2){
            return;
        }

        ack = mOriginData[2];

        labels = mOriginData[3];

        srcAddress = mOriginData[4];

        desAddress = mOriginData[5];

        deviceType = mOriginData[6];

        portAddress = mOriginData[7];

        byte[] bBoardAddr = new byte[2];
        System.arraycopy(mOriginData,8,bBoardAddr,0,bBoardAddr.length);
        // Board address, register address and data length are read from fixed offsets 8, 12 and
        // 16.
        boardAddress = BitConverter.bytesToShort(bBoardAddr, 0);

        code = mOriginData[10];

        reserved = mOriginData[11];

        byte[] bRegAddr = new byte[4];
        System.arraycopy(mOriginData,12,bRegAddr,0,bRegAddr.length);
        regAddress = BitConverter.bytesToInt(bRegAddr, 0);

        byte[] bDataLen = new byte[2];
        System.arraycopy(mOriginData,16,bDataLen,0,bDataLen.length);
        // The mask turns a declared length above 0x7fff into a positive value instead of a
        // negative one.
        dataLen = BitConverter.bytesToShort(bDataLen,0) & 0xffff;

        // If the declared length is larger than the bytes present, data is left null and checkSum
        // is not updated; isCheckSumValid rejects the same case.
        if (dataLen > mOriginData.length - (4 + 14 + 2)) {
            data = null;
            return;
        }

        if (dataLen != 0) {
            data = new byte[dataLen];
            // The payload starts at offset 18, straight after the header.
            System.arraycopy(mOriginData, (2 + 2 + 14), data, 0, dataLen);
        } else{
            data = null;
        }

        // The last two bytes of the frame, padded with two zero bytes, are decoded as an int.
        byte[] bCheckSum = {mOriginData[mOriginData.length - 2],
                            mOriginData[mOriginData.length - 1],
                            0,
                            0
                           };
        checkSum = BitConverter.bytesToInt(bCheckSum,0);
    }

    /**
     * Returns false for a missing, short or length-inconsistent frame. Otherwise it recomputes the
     * checksum over dataLen plus 16 bytes from offset 2, for example 20 bytes when the payload is
     * 4 bytes.
     */
    public boolean isCheckSumValid() {
        if (mOriginData == null || mOriginData.length < 4 + 14 + 2
                || dataLen > mOriginData.length - (4 + 14 + 2)) {
            return false;
        }
        int calCheckSum = TPBasePacket.checkSum(mOriginData, 2, dataLen + 4 + 12);
        return calCheckSum == checkSum;
    }
}
