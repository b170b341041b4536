/*
 * Builds request frames for the receiver-card device type at a given port and board; one
 * constructor also sets the reserved byte and another can use the broadcast destination.
 */
package nova.system.sdk.inter.core.protocol.threegenaration.bean;

public class TPReceiverCardRequestPacket extends TPRequestPacket {

    public TPReceiverCardRequestPacket(int regAddress, byte[] data, int dataLen, byte portAddress, short boardAddress) {
        super(false, regAddress, data, dataLen);
        deviceType = DeviceType.RECEIVER_CARD;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        makePacket();
    }

    public TPReceiverCardRequestPacket(int regAddress, byte[] data, int dataLen, byte portAddress, short boardAddress, byte reserved) {
        super(false, regAddress, data, dataLen, reserved);
        deviceType = DeviceType.RECEIVER_CARD;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        // The reserved byte the superclass stored goes into the frame here, together with the
        // device type, port and board set just above.
        makePacket();
    }

    public TPReceiverCardRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen, byte portAddress, short boardAddress) {
        super(isBroadcast, regAddress, data, dataLen);
        deviceType = DeviceType.RECEIVER_CARD;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        makePacket();
    }

}
