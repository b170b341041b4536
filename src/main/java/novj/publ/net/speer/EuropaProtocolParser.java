/*
 * Rebuilds packets from a byte stream that may be split at any point, using three states kept
 * across calls: a 2-byte marker, a 4-byte length stored at offset 2, then a body of that length,
 * for a packet of 6 plus length bytes. mRecvBuffer, mWrOffset and mNeedSize carry a partly
 * received packet from one call to the next. A complete packet is decoded if needed and then
 * delivered, and an out-of-range length sends the parser back to searching for a marker.
 */
package novj.publ.net.speer;

import nova.android.toolscomponent.BitConverter;
import novj.publ.util.EncodeDecodeUtil;

public class EuropaProtocolParser extends BaseProtocolParser {
    protected static final String TAG = EuropaProtocolParser.class.getSimpleName();

    private byte[] mRecvBuffer = null;
    private int mRecvState = 1;
    /**
     * A 6-byte header buffer that is reused between packets and replaced by a larger buffer only
     * while a body is being read.
     */
    private byte[] mDefaultRecvBuffer = new byte[6];
    private int mNeedSize;
    private int mWrOffset;
    private int mDataLen;

    public EuropaProtocolParser() {
        super();
        mRecvBuffer = mDefaultRecvBuffer;
        this.mNeedSize = 2;
        this.mWrOffset = 0;
        this.mDataLen = 0;
    }

    @Override
    protected int recvProc(byte[] buffer, int size) {
        int offset = 0;
        int totalSize = size;
        while (size > 0) {

            int canCopySize = (totalSize - offset);
            // Copies the smaller of what the current state still needs and what is left in the
            // input; if 4 bytes are needed and 3 remain, 3 are copied and the parser waits for the
            // next call to supply the last one.
            int copySize = (mNeedSize > canCopySize) ? canCopySize : mNeedSize;

            System.arraycopy(buffer, offset, mRecvBuffer, mWrOffset, copySize);

            offset += copySize;
            size -= copySize;
            mWrOffset += copySize;
            mNeedSize -= copySize;

            if (0 == mNeedSize) {
                switch (mRecvState) {
                case 1:
                    // On a match the next 4 bytes, the length field, go into offsets 2 to 5.
                    if (20054 == BitConverter.bytesToShort(mRecvBuffer, 0)) {
                        mWrOffset += mNeedSize;
                        this.mRecvState = 2;
                        this.mNeedSize = 4;
                    } else {
                        offset -= copySize - 1;
                        size += copySize - 1;
                        byte[] tmp = new byte[1];
                        System.arraycopy(mRecvBuffer, 1, tmp, 0, tmp.length);
                        System.arraycopy(tmp, 0, mRecvBuffer, 0, tmp.length);
                        this.mWrOffset = 1;
                        this.mNeedSize = mWrOffset;
                    }
                    break;
                case 2:
                    // Only lengths from 0 up to but not including 4 MiB are accepted.
                    mDataLen = BitConverter.bytesToInt(mRecvBuffer, 2);
                    if (mDataLen >= 0 && mDataLen < 1024 * 1024 * 4) {
                        byte[] tmp = mRecvBuffer;
                        // For a length of 100 the buffer grows to 106 bytes, with the header kept
                        // at the front; mWrOffset stays at 6, so the body is written after the
                        // header.
                        mRecvBuffer = new byte[mDataLen + 6];
                        System.arraycopy(tmp, 0, mRecvBuffer, 0, tmp.length);
                        this.mNeedSize = mDataLen;
                        this.mRecvState = 3;
                    } else {
                        this.mRecvState = 1;
                        this.mNeedSize = 2;
                        mRecvBuffer = mDefaultRecvBuffer;
                        this.mWrOffset = 0;
                        // Rewinds the input by copySize minus one, so with a 4-byte length field
                        // the last three of those bytes are scanned again for a marker.
                        offset -= copySize;
                        size += copySize;
                        offset += 1;
                        size -= 1;
                    }
                    break;
                case 3:
                    // Only bodies of at least 3 bytes are delivered; a length of 2 gives 8 bytes,
                    // which is below 9, so that packet is logged and dropped.
                    if (6 + mDataLen >= 9) {
                        decodeData();
                        deliverResult(mRecvBuffer);
                    } else {
                        getLogger().error("the data length is less, the packet is illegal.");
                    }
                    this.mRecvState = 1;
                    this.mNeedSize = 2;
                    mRecvBuffer = mDefaultRecvBuffer;
                    this.mWrOffset = 0;
                    default:
                    }
            }
        }

        // Returns the net input offset reached after the rewinds above.
        return offset;
    }
    
    /**解协议*/
    private void decodeData() {
        // Decoding applies only when byte 8 is not 0x03 and the packet is longer than 19 bytes;
        // byte 19 gives the encoding type.
        if(mRecvBuffer.length > 8 && mRecvBuffer[8] != 0x03){
            if(mRecvBuffer.length > 19){
                byte encodeType = mRecvBuffer[19];
                switch (encodeType) {
                case 1:
                    int bodyStart = 20;
                    byte[] packetbody = new byte[mRecvBuffer.length - bodyStart];
                    System.arraycopy(mRecvBuffer, bodyStart, packetbody, 0, mRecvBuffer.length - bodyStart);
                    byte[] bodyBytes = EncodeDecodeUtil.decodeData(packetbody, encodeType);
                    if (null == bodyBytes) {
                        break;
                    }
                    int bodylen = bodyBytes.length;
                    byte[] bytes = new byte[bodyStart + bodylen];
                    System.arraycopy(mRecvBuffer, 0, bytes, 0, bodyStart);
                    System.arraycopy(bodyBytes, 0, bytes, bodyStart, bodylen);
                    mRecvBuffer = bytes;
                    // The length field is rewritten to match the new size: a decoded body of 50
                    // bytes gives a 70-byte packet and a stored length of 64.
                    BitConverter.intToBytes(mRecvBuffer, 2, bodyStart + bodylen - 6);
                    break;
                default:
                    break;
                }
                // Cleared after the switch, so it is reset even when decoding returned null and
                // the body was left unchanged.
                mRecvBuffer[19] = 0;
            }
        }
        
    }
}
