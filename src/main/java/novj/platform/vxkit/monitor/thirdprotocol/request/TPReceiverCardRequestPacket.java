/*
 * Builds a non-broadcast request frame for device type 1, addressed to the given port and board.
 */
package novj.platform.vxkit.monitor.thirdprotocol.request;

public class TPReceiverCardRequestPacket extends TPRequestPacket {
    public TPReceiverCardRequestPacket(int regAddress, byte[] data, int dataLen, byte portAddress, short boardAddress) {
        super(false, regAddress, data, dataLen);

        this.deviceType = 1;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        makePacket();
    }
}
