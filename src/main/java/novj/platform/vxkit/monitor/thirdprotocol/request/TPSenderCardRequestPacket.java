/*
 * Builds a non-broadcast request frame for device type 0, with port and board both fixed at zero.
 */
package novj.platform.vxkit.monitor.thirdprotocol.request;

public class TPSenderCardRequestPacket extends TPRequestPacket {
    public TPSenderCardRequestPacket(int regAddress, byte[] data, int dataLen) {
        super(false, regAddress, data, dataLen);

        this.deviceType = 0;
        this.portAddress = 0;
        this.boardAddress = 0;

        makePacket();
    }
}
