/*
 * Builds a request frame addressed to a function card at a given port and board. The parent
 * constructor fills the common fields, this class then sets device type, port and board, and only
 * after that calls makePacket, so these values are in the frame bytes and the checksum.
 */
package nova.android.hwprocessorcomponent.external.bean;

public class TPFunctionCardRequestPacket extends TPRequestPacket {
    // region 1.构造函数
    public TPFunctionCardRequestPacket(int regAddress, byte[] data, int dataLen, byte portAddress, short boardAddress) {
        // Non-broadcast form: the destination address is 0x00.
        super(false, regAddress, data, dataLen);
        this.deviceType = DeviceType.FUNCTION_CARD;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        makePacket();
    }

    public TPFunctionCardRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen,
                                       byte portAddress, short boardAddress) {
        super(isBroadcast, regAddress, data, dataLen);
        this.deviceType = DeviceType.FUNCTION_CARD;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        makePacket();
    }
    // endregion

}
