/*
 * Reads fields back out of received router frames at the offsets RouterPacket.make writes, and
 * builds heartbeat and response frames. The fetch* readers check the given length and return 0 on
 * short input; the get* readers assume a full frame. convertFrom chains these readers into a
 * RouterPacket, reading the raw bytes without decoding them.
 */
package novj.publ.net.router.common;

import nova.android.toolscomponent.BitConverter;

public class RouterUtils {

    public static int fetchDestinationAddress(byte[] received, int len) {
        // 13 bytes are needed because the destination occupies offsets 9 through 12. Likewise, the
        // source below needs 17.
        if (len < 13) {
            return 0;
        }
        return BitConverter.bytesToInt(received, 9);
    }

    public static int getDestinationAddress(byte[] received) {
        return BitConverter.bytesToInt(received, 9);
    }

    public static int fetchSourceAdddress(byte[] received, int len) {
        if (len < 17) {
            return 0;
        }
        return BitConverter.bytesToInt(received, 13);
    }

    public static int getSourceAddress(byte[] received) {
        return BitConverter.bytesToInt(received, 13);
    }

    public static byte[] cloneBody(byte[] received) {
        return cloneBody(received, received.length);
    }

    public static byte[] cloneBody(byte[] received, int len) {
        byte[] body = null;
        // Accepts only frames with marker byte 1 that are longer than 31 bytes, so a frame with an
        // empty body also returns null.
        if (len < 8 || received[8] != 1 || len <= 31) {
            return null;
        }
        int packetLen = BitConverter.bytesToInt(received, 2);
        int payLoadLen = BitConverter.bytesToShort(received, 6);
        if (payLoadLen != 11  || (packetLen + 6 != len)  ) {
            return null;
        }
        // Subtracting 11, 2 and 12 removes 25, so the body length is packetLen - 25. For example,
        // a 41-byte frame has packetLen 35 and a 10-byte body starting at offset 31.
        int bodyLen = packetLen - payLoadLen - 2 - 12;
        body = BitConverter.subBytes(received, len, 31, bodyLen);
        return body;
    }

    public static int getSequence(byte[] received) {
        return BitConverter.bytesToInt(received, 20);
    }

    public static int getArgument(byte[] received) {
        return BitConverter.bytesToInt(received, 27);
    }

    public static short getWhat(byte[] received) {
        return BitConverter.bytesToShort(received, 25);
    }

    public static byte getPacketType(byte[] received) {
        return received[24];
    }

    public static RouterPacket convertFrom(byte[] received) {
        return (new RouterPacket()).setDestinationAddress(fetchDestinationAddress(received, received.length)).setSourceAddress(fetchSourceAdddress(received, received.length))
                .setSequence(getSequence(received)).setArgument(getArgument(received))
                .setPacketType(getPacketType(received)).setWhat(getWhat(received))
                .setBody(cloneBody(received, received.length));
    }

    public static short fetchCode(int asg) {
        // For example, asg 0x01000005 gives code 5 here and executed state 1 from
        // fetchExecutedState, which takes the top byte.
        return (short) (asg & 0xffff);
    }

    public static byte fetchExecutedState(int asg) {
        return (byte) ((asg >> 24) & 0xff);
    }

    public static byte[] makeHeartBeatPacket() {
        // Nine bytes: the leading short, length field 3, short 1 at offset 6 and byte 3 at offset
        // 8. cloneBody rejects such a frame because offset 8 is not 1.
        byte[] packet = new byte[9];
        int len = packet.length - 6;
        BitConverter.shortToBytes(packet, 0, (short) 20054);
        BitConverter.intToBytes(packet, 2, len);
        BitConverter.shortToBytes(packet, 6, (short) 1);
        packet[8] = 3;
        return packet;
    }

    public static byte[] makeResponsePacket(int destAddress, int sourceAddress, int sequence, short what, int asg, byte encodeType, byte[] buffer) {
        // Sets packet type 2. The body and encode type go straight to RouterPacket.make, so an
        // oversized body returns null.
        return new RouterPacket().setPacketType((byte) 2).setArgument(asg)
                .setWhat(what).setSequence(sequence).setDestinationAddress(destAddress)
                .setSourceAddress(sourceAddress).setBody(buffer).setEncodeType(encodeType).make();
    }

}
