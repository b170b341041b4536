/*
 * Builds request frames for the sender-card device type, with port and board fixed at 0 and an
 * optional broadcast destination.
 */
package nova.system.sdk.inter.core.protocol.threegenaration.bean;

public class TPSenderCardRequestPacket extends TPRequestPacket {

    public TPSenderCardRequestPacket(int regAddress, byte[] data, int dataLen) {
        super(false, regAddress, data, dataLen);
        deviceType = DeviceType.SENDER_CARD;
        portAddress = 0;
        boardAddress = 0;
        // Must follow the field settings above, since the frame is written only once.
        makePacket();
    }

    public TPSenderCardRequestPacket(boolean isBroadcast, int regAddress, byte[] data, int dataLen) {
        super(isBroadcast, regAddress, data, dataLen);
        deviceType = DeviceType.SENDER_CARD;
        portAddress = 0;
        boardAddress = 0;
        makePacket();
    }

}
