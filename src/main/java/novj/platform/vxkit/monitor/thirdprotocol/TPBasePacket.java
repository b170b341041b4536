/*
 * Holds the header fields shared by request and response packets, plus the checksum that both use
 * to build and verify frames.
 */
package novj.platform.vxkit.monitor.thirdprotocol;

public class TPBasePacket {
    /**
     * Shared by all packets: each request frame takes the current value as its label, then
     * increments it.
     */
    public static int LABELS = 0;

    protected byte deviceType;

    protected byte ack;

    protected byte labels;

    protected byte srcAddress;


    protected byte desAddress;

    protected byte portAddress;

    protected short boardAddress;

    protected byte code;

    protected byte reserved;

    protected int regAddress;

    protected int dataLen;

    protected byte[] data = null;

    protected int checkSum;

    public byte getAck() {
        return ack;
    }

    public byte getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Adds dataLen unsigned bytes, starting at index, onto a start value of 0x5555 and keeps the
     * low 16 bits. For example, bytes 01 02 at index 0 give 0x5558.
     */
    public static int checkSum(byte[] arry, int index, int dataLen) {
        int revise = 0x5555;
        for (int i = index; i < (dataLen + index); i++) {
            revise += (arry[i] & 0xff);
        }
        return (0xffff & revise);
    }

}
