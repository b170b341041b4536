/*
 * Lays out a request as a byte frame: two sync bytes, an ack byte and a label byte, 14 header
 * bytes, an optional payload and a two-byte checksum. The constructor sets the addressing and
 * chooses the code. Subclasses then set device type, port and board and call makePacket, whose
 * frame getRequestData returns.
 */
package novj.platform.vxkit.monitor.thirdprotocol.request;

import novj.platform.vxkit.monitor.thirdprotocol.TPBasePacket;

public class TPRequestPacket extends TPBasePacket {

    protected byte []mOriginData;

    protected boolean isBroadcast;

    /**
     * A null or zero-length data array gives code 0, meaning no payload; anything else gives code
     * 1.
     */
    public TPRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen){
        ack = 0x00;
        srcAddress = (byte)0xfe;

        this.regAddress = regAddress;
        this.data = data;
        this.dataLen = dataLen;
        this.isBroadcast = isBroadcast;

        if (isBroadcast){
            desAddress = (byte)0xff;
        } else {
            desAddress = 0x00;
        }

        if (data == null || dataLen == 0){
            code = (byte)0x00;
        } else {
            code = 0x01;
        }
    }

    /**
     * Builds the frame only once; later calls change nothing because mOriginData is already set.
     * Multi-byte fields are written low byte first.
     */
    protected void makePacket() {
        if(mOriginData == null){
            if (code == 0x00){
                // 20 bytes: 4 lead bytes, 14 header bytes and 2 checksum bytes. A frame with a
                // payload adds dataLen bytes.
                mOriginData = new byte[4 + 14+2];
            } else {
                mOriginData = new byte[4 + 14 + dataLen + 2];
            }

            mOriginData[0] = (byte) 0x55;
            mOriginData[1] = (byte) 0xaa;
            mOriginData[2] = ack;
            // Only the low 8 bits of the counter are kept, so a count of 256 gives label 0.
            labels = (byte)(LABELS++);
            mOriginData[3] = labels;

            mOriginData[4] = srcAddress;
            mOriginData[5] = desAddress;
            mOriginData[6] = deviceType;
            mOriginData[7] = portAddress;
            mOriginData[8] = (byte) boardAddress;
            mOriginData[9] = (byte) (boardAddress >> 8);

            mOriginData[10] = code;

            mOriginData[11] = reserved;

            mOriginData[12] = (byte) regAddress;
            mOriginData[13] = (byte) (regAddress >> 8);
            mOriginData[14] = (byte) (regAddress >> 16);
            mOriginData[15] = (byte) (regAddress >> 24);

            // Only the low 16 bits of dataLen are stored.
            mOriginData[16] = (byte) dataLen;
            mOriginData[17] = (byte) (dataLen >> 8);

            // Checks data.length but copies dataLen bytes, so data must hold at least dataLen
            // bytes.
            if (data != null && data.length != 0) {
                System.arraycopy(data, 0, mOriginData, 4 + 14, dataLen);
                // Covers everything from the ack byte through the end of the payload: 16 header
                // bytes plus dataLen. A 4-byte payload gives 20 bytes starting at offset 2.
                checkSum = TPBasePacket.checkSum(mOriginData, 2, dataLen + 4 + 12);
            } else {
                checkSum = TPBasePacket.checkSum(mOriginData, 2, 4 + 12);
            }

            // The checksum is written low byte first in the last two bytes.
            mOriginData[mOriginData.length - 2] = (byte) checkSum;
            mOriginData[mOriginData.length - 1] = (byte) (checkSum >> 8);
        }
    }

    public byte[] getRequestData() {
        return mOriginData;
    }
}
