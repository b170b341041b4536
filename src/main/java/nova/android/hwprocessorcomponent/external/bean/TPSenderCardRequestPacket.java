/*
 * Builds a request frame for the sender card with port and board address set to zero. The parent
 * constructor fills the common fields, and makePacket runs only after these are set, so they are
 * in the frame bytes and the checksum.
 */
package nova.android.hwprocessorcomponent.external.bean;

public class TPSenderCardRequestPacket extends TPRequestPacket {
    // region 1.构造函数
    public TPSenderCardRequestPacket(int regAddress, byte[] data, int dataLen) {
        // Non-broadcast form: the destination address is 0x00.
        super(false, regAddress, data, dataLen);
        this.deviceType = DeviceType.SENDER_CARD;
        this.portAddress = 0;
        this.boardAddress = 0;
        makePacket();
    }

    public TPSenderCardRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen) {
        super(isBroadcast, regAddress, data, dataLen);
        this.deviceType = DeviceType.SENDER_CARD;
        this.portAddress = 0;
        this.boardAddress = 0;
        makePacket();
    }
    // endregion

}
