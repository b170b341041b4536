/*
 * Builds a non-broadcast request frame for device type 2, addressed to the given port and board.
 */
package novj.platform.vxkit.monitor.thirdprotocol.request;

public class TPFunctionCardRequestPacket extends TPRequestPacket {
    public TPFunctionCardRequestPacket(int regAddress, byte[] data, int dataLen, byte portAddress, short boardAddress) {
        super(false, regAddress, data, dataLen);

        this.deviceType = 2;
        this.portAddress = portAddress;
        this.boardAddress = boardAddress;
        makePacket();
    }
}
