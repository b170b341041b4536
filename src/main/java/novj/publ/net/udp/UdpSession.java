/*
 * Frames each UDP payload behind a 24-byte header. The header holds a fixed magic int at 0,
 * sequence at 4, type at 8, what at 10, arg2 at 12, payload length at 16, payload checksum at 20
 * and header checksum at 22. packData builds this frame and sendPacket sends it through the
 * inherited socket. The overridden onReceived checks the magic, the header checksum and the
 * payload before passing the fields to the onPacketReceived hook.
 */
package novj.publ.net.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

import nova.android.toolscomponent.BitConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UdpSession extends UdpClient {

    private final Logger mLogger = LoggerFactory.getLogger("UdpSession");

    public UdpSession(String ipAddress, int listenPort, int rcvBufferSize) {
        super(ipAddress, listenPort, rcvBufferSize);
    }

    private boolean isHeadValid(byte[] data) {
        return BitConverter.bytesToInt(data, 0) == 0X4E4F5641;
    }

    /**
     * Adds signed bytes into a short, wrapping on overflow; for example, bytes 0x7F and 0x01 give
     * 128, and two bytes of -1 give -2.
     */
    public static short checkSum(byte[] buffer, int offset, int count) {
        short sum = 0;
        for (int i = 0; i < count; i++) {
            sum += buffer[offset + i];
        }
        return sum;
    }

    @Override
    protected void onReceived(DatagramSocket ds, DatagramPacket dpRcv) {
        byte[] buffer = dpRcv.getData();
        // buffer.length is the capacity of the receive buffer set in start(); the actual datagram
        // size is read below through getLength().
        if (buffer == null || buffer.length < 24) {
            mLogger.error("received invliad params.");
            return;
        }

        if (!isHeadValid(buffer)) {
            mLogger.error("invlid head.");
            return;
        }

        int recvLength = dpRcv.getLength();
        short shecksum;
        short calCheckSum;

        // The header checksum covers bytes 0 to 21, including the payload checksum at 20; a
        // mismatch drops the packet without logging.
        shecksum = BitConverter.bytesToShort(buffer, 22);
        calCheckSum = checkSum(buffer, 0, 22);
        if (shecksum != calCheckSum) {
            return;
        }

        int sequence = BitConverter.bytesToInt(buffer, 4);
        short type = BitConverter.bytesToShort(buffer, 8);
        short what = BitConverter.bytesToShort(buffer, 10);
        int arg2 = BitConverter.bytesToInt(buffer, 12);
        int dataLen = BitConverter.bytesToInt(buffer, 16);
        String ipAddress = dpRcv.getAddress().getHostAddress();
        int port = dpRcv.getPort();

        // The payload is accepted only when the length field matches the datagram exactly; for
        // example, dataLen 10 needs a 34-byte datagram. In any other case the header fields are
        // still delivered, with a null buffer and count 0.
        if (dataLen > 0 && dataLen + 24 == recvLength) {
            shecksum = BitConverter.bytesToShort(buffer, 20);
            calCheckSum = checkSum(buffer, 24, dataLen);
            if (shecksum == calCheckSum) {
                // buffer is the shared receive array, so handlers must read or copy offset 24 to
                // 24+dataLen before returning.
                onPacketReceived(sequence, type, what, arg2, buffer, 24, dataLen, ipAddress, port);
            } else {
                mLogger.error("onReceived data shecksum failed.");
            }
        } else {
            onPacketReceived(sequence, type, what, arg2, null, 0, 0, ipAddress, port);
        }
    }

    /**
     * Writes the payload checksum before the header checksum, because the header sum covers byte
     * 20. With count at or below zero it builds a bare 24-byte header whose payload checksum stays
     * 0.
     */
    private static byte[] packData(int sequence, short type, short what, int arg2, byte[] buffer, int offset, int count) {
        byte[] sendBuffer;
        if (count > 0) {
            sendBuffer = new byte[24 + count];
            System.arraycopy(buffer, offset, sendBuffer, 24, count);
        } else {
            sendBuffer = new byte[24];
        }
        BitConverter.intToBytes(sendBuffer, 0, 0X4E4F5641);
        BitConverter.intToBytes(sendBuffer, 4, sequence);
        BitConverter.shortToBytes(sendBuffer, 8, type);
        BitConverter.shortToBytes(sendBuffer, 10, what);
        BitConverter.intToBytes(sendBuffer, 12, arg2);
        BitConverter.intToBytes(sendBuffer, 16, count);

        short dataCheckSum = 0;
        if (count > 0) {
            dataCheckSum = checkSum(sendBuffer, 24, count);
            BitConverter.shortToBytes(sendBuffer, 20, dataCheckSum);
        }

        short headCheckSum = checkSum(sendBuffer, 0, 22);
        BitConverter.shortToBytes(sendBuffer, 22, headCheckSum);
        return sendBuffer;
    }

    /**
     * Returns the framed size, 24+count (for example 34 for 10 payload bytes), or -1 when an
     * IOException occurs; other exceptions propagate.
     */
    public int sendPacket(int sequence, short type, short what, int arg2, byte[] buffer, int offset, int count, String ipAddress, int remotePort) {
        int ret = -1;
        try {
            byte[] sendBuffer = packData(sequence, type, what, arg2, buffer, offset, count);
            super.send(sendBuffer, 0, sendBuffer.length, ipAddress, remotePort);
            ret = sendBuffer.length;
        } catch (IOException e) {
            e.printStackTrace();
            mLogger.error("sendPacket:" + e);
        }
        return ret;
    }

    /**
     * Subclasses override this to handle validated packets; it runs on the receive thread.
     */
    protected void onPacketReceived(int sequence, short type, short what, int arg2, byte[] buffer, int offset,
                                    int count, String ipAddress, int port) {

    }
}
