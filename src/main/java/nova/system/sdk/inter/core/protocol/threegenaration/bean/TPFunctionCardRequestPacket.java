/*
 * Builds a request frame for the function-card device type at the given port and board, with
 * destination 0 unless the second constructor asks for broadcast.
 */
package nova.system.sdk.inter.core.protocol.threegenaration.bean;

public class TPFunctionCardRequestPacket extends TPRequestPacket {

    public TPFunctionCardRequestPacket(int regAddress, byte[] data, int dataLen, byte portAddress, short boardAddress) {
        super(false, regAddress, data, dataLen);
        deviceType = DeviceType.FUNCTION_CARD;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        // Called last because the frame is written only once, from the fields set above.
        makePacket();
    }

    public TPFunctionCardRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen, byte portAddress, short boardAddress) {
        super(isBroadcast, regAddress, data, dataLen);
        deviceType = DeviceType.FUNCTION_CARD;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        makePacket();
    }

}
