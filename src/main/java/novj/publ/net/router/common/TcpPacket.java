/*
 * Builds a frame with a 24-byte header via chained setters and make(). The header holds a fixed
 * leading int, sequence, packet type, what, argument, body length, two reserved zero bytes and a
 * checksum at offset 22; the body follows at offset 24. For example, a 10-byte body yields a
 * 34-byte buffer with 10 in the length field.
 */
package novj.publ.net.router.common;

import nova.android.toolscomponent.BitConverter;
import novj.publ.util.CheckUtil;

public class TcpPacket {

    private int mSequence;
    private short mPType;
    private int mArgument;
    private short mWhat;
    private byte[] mBody;

    public TcpPacket() {
    }

    public TcpPacket setSequence(int seq) {
        mSequence = seq;

        return this;
    }

    public TcpPacket setPacketType(short type) {
        mPType = type;

        return this;
    }

    public TcpPacket setArgument(int arg) {
        mArgument = arg;

        return this;
    }

    public TcpPacket setWhat(short what) {
        mWhat = what;

        return this;
    }

    public TcpPacket setBody(byte[] body) {
        mBody = body;

        return this;
    }

    public byte[] make() {
        byte[] sendBuffer;

        // A body over 4194304 bytes gives null, so callers must check the result.
        if (mBody != null && mBody.length > 4194304) {
            return sendBuffer = null;
        }

        int payloadLen = mBody == null ? 0 : mBody.length;
        int arrayLen = payloadLen + 24;

        sendBuffer = new byte[arrayLen];
        int offset = 0;
        BitConverter.intToBytes(sendBuffer, offset, 1313822273);
        offset += 4;
        BitConverter.intToBytes(sendBuffer, offset, mSequence);
        offset += 4;
        BitConverter.shortToBytes(sendBuffer, offset, mPType);
        offset += 2;
        BitConverter.shortToBytes(sendBuffer, offset, mWhat);
        offset += 2;
        BitConverter.intToBytes(sendBuffer, offset, mArgument);
        offset += 4;
        BitConverter.intToBytes(sendBuffer, offset, payloadLen);
        offset += 4;
        // two reserved bytes precede the header checksum
        offset += 2;

        // The checksum is computed with arguments 0 and 22, the bytes ahead of it, so every header
        // field must be written before this point. A field changed afterwards would not be
        // reflected in it.
        short hcrc = CheckUtil.checkSum(sendBuffer, 0, 22);
        BitConverter.shortToBytes(sendBuffer, offset, hcrc);
        offset += 2;

        if(payloadLen > 0) {
            System.arraycopy(mBody, 0, sendBuffer, offset, payloadLen);
        }

        return sendBuffer;
    }
}
