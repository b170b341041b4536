/*
 * Builds router frames with chained setters and make(). make lays out a 31-byte header and then
 * the body. The header holds the short 20054, a length counting every byte after offset 5, the
 * short 11, a marker byte 1, destination and source addresses, three flag bytes, then sequence,
 * packet type, what and argument. With encode type 1, the bytes from offset 20 on are then
 * re-encoded. RouterUtils reads the same offsets back.
 */
package novj.publ.net.router.common;

import nova.android.toolscomponent.BitConverter;
import novj.publ.util.EncodeDecodeUtil;

public class RouterPacket {

    private int mDesAddress;

    private int mSourceAddress;

    private int mSequence;

    private byte mPType;

    private int mArgument;

    private short mWhat;

    private byte encodeType;
    
    private byte[] mBody;

    public RouterPacket() {}

    public RouterPacket setDestinationAddress(int adddess) {
        mDesAddress = adddess;
        return this;
    }

    public int getDestinationAddress() {
        return mDesAddress;
    }

    public RouterPacket setSourceAddress(int address) {
        mSourceAddress = address;
        return this;
    }

    public int getSourceAddress() {
        return mSourceAddress;
    }

    public RouterPacket setSequence(int seq) {
        mSequence = seq;
        return this;
    }

    public int getSequence() {
        return mSequence;
    }

    public RouterPacket setPacketType(byte type) {
        mPType = type;
        return this;
    }

    
    public RouterPacket setEncodeType(byte encodeType) {
        this.encodeType = encodeType;
        return this;
    }
    
    public RouterPacket setArgument(int arg) {
        mArgument = arg;
        return this;
    }

    public int getArgument() {
        return mArgument;
    }

    public RouterPacket setWhat(short what) {
        mWhat = what;
        return this;
    }

    public short getWhat() {
        return mWhat;
    }

    public RouterPacket setBody(byte[] body) {
        mBody = body;
        return this;
    }

    public byte[] getBody() {
        return mBody;
    }

    public byte[] make() {
        byte[] sendBuffer;

        // A body over 4194304 bytes produces null instead of a frame, so callers must check the
        // result.
        if (mBody != null && mBody.length > 4194304) {
            return sendBuffer = null;
        }
        int payloadLen = mBody == null ? 0 : mBody.length;
        // For example, a 10-byte body gives a 41-byte buffer whose length field at offset 2 holds
        // 35. With no body the buffer is 31 bytes and the field holds 25.
        int packetLen = payloadLen + 31;
        sendBuffer = new byte[packetLen];
        BitConverter.shortToBytes(sendBuffer, 0, (short) 20054);
        int packet_len = (packetLen - 6);
        
        BitConverter.intToBytes(sendBuffer, 2, packet_len);
        int payloadOffset = 6;
        BitConverter.shortToBytes(sendBuffer, payloadOffset, (short) 11);

        sendBuffer[payloadOffset + 2] = 1;

        int destAddressOffset = payloadOffset + 3;
        BitConverter.intToBytes(sendBuffer, destAddressOffset, mDesAddress);

        int sourceAddrOffset = destAddressOffset + 4;
        BitConverter.intToBytes(sendBuffer, sourceAddrOffset, mSourceAddress);

        // three flag bytes sit between the source address and the sequence
        int UUIDOffset = sourceAddrOffset + 4 + 3;
        // The sequence lands at offset 20, type at 24, what at 25, argument at 27 and the body at
        // 31, the positions RouterUtils reads.
        BitConverter.intToBytes(sendBuffer, UUIDOffset, mSequence);

        int typeOffset = UUIDOffset + 4;
        sendBuffer[typeOffset] = mPType;

        int whatOffset = typeOffset + 1;
        BitConverter.shortToBytes(sendBuffer, whatOffset, mWhat);

        int argumentOffset = whatOffset + 2;
        BitConverter.intToBytes(sendBuffer, argumentOffset, mArgument);

        int bodyOffset = argumentOffset + 4;
        if (payloadLen > 0) {
            System.arraycopy(mBody, 0, sendBuffer, bodyOffset, payloadLen);
        }

        // last flag byte carries the encode type
        sendBuffer[19] = encodeType;

        // The encode-type byte must be written before this call so that it falls inside the 20
        // header bytes that encodeData copies unencoded.
        return encodeData(sendBuffer);
    }

    // Encodes everything after the 20-byte header and rewrites the packet length.
    private byte[] encodeData(byte[] allBuffer) {
        // Only type 1 is transformed; any other value returns the buffer as built. For example, a
        // 41-byte frame passes 21 bytes to EncodeDecodeUtil; if 32 come back, the result is 52
        // bytes with length field 46.
        switch (encodeType) {
        case 1:
            byte[] body = new byte[allBuffer.length - 19 - 1];
            System.arraycopy(allBuffer, 20, body, 0, body.length);
            body = EncodeDecodeUtil.encodeData(body , encodeType);
            
            byte[] tmp = new byte[allBuffer.length];
            
            System.arraycopy(allBuffer, 0, tmp, 0, allBuffer.length);
            allBuffer = new byte[body.length + 20];

            System.arraycopy(tmp, 0, allBuffer, 0, 20);
            // The length is rewritten because encoding can change the body size. It stays the
            // total minus the leading short and the 4-byte length field itself.
            int allBufferLen = allBuffer.length - 6;
            BitConverter.intToBytes(allBuffer, 2, allBufferLen);   
            System.arraycopy(body, 0, allBuffer, 20, body.length);
            break;

        default:
            break;
        }
        
        return allBuffer;
        
    }
}
