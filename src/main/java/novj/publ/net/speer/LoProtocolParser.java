/*
 * Rebuilds packets from a byte stream using three states kept across calls: a 4-byte marker, then
 * the rest of a 24-byte header, then a body. The header's first 22 bytes are checked against the
 * checksum stored at offset 22, and the body length is read from offset 16. A header with no body
 * is delivered on its own. A failed checksum or a length over 4194304 causes a reset back to
 * marker search.
 */
package novj.publ.net.speer;

import nova.android.toolscomponent.BitConverter;
import novj.publ.util.CheckUtil;
import novj.publ.util.EncodeDecodeUtil;

public class LoProtocolParser extends BaseProtocolParser {
    public static final String TAG = LoProtocolParser.class.getSimpleName();

    private byte[] mRecvBuffer = null;
    private byte[] mReceivedHeader = null;
    private int mRecvState = 1;
    private int mNeedSize;
    private int mWrOffset;
    
    public LoProtocolParser() {
        super();
        this.reset();
    }
    
    
    /**
     * Puts the parser back into marker search with a new 4-byte buffer, so any buffer that was
     * already delivered is left untouched.
     */
    public void reset() {
        mRecvBuffer = new byte[4];
        mNeedSize = 4;
        mWrOffset = 0;
        mRecvState = 1;
    }
    
    @Override
    protected int recvProc(byte[] recvData, int size) {
    	int offset = 0;
    	int totalSize = size;
        try {
        	while(size > 0) {
        		
        		int canCopySize = (totalSize - offset);
        		int copySize = (mNeedSize > canCopySize) ? canCopySize : mNeedSize;
            	System.arraycopy(recvData, offset, mRecvBuffer, mWrOffset, copySize);
            	
        		// size always equals totalSize minus offset, so readSize is the same as copySize.
        		int readSize = (size <= mNeedSize) ? size : mNeedSize;

        		offset += readSize;
        		mWrOffset += readSize;
        		mNeedSize -= readSize;
        		
        		if(0 == mNeedSize) {
        			switch(this.mRecvState)
    				{
    				case 1:
    					if(1313822273 == BitConverter.bytesToInt(mRecvBuffer, 0)){
    						mRecvState = 2;
                            mNeedSize = 20;
                            
                            byte[] tmp = mRecvBuffer;
                            // The marker stays at bytes 0 to 3, and the next 20 bytes fill offsets
                            // 4 to 23.
                            mRecvBuffer = new byte[24];
                            System.arraycopy(tmp, 0, mRecvBuffer, 0, tmp.length);
                        } 
    					else {
    						getLogger().debug("flag: {}", BitConverter.toHexString(mRecvBuffer));
    						
    						// The 4-byte window slides left by one byte: [a,b,c,d] becomes
    						// [b,c,d,_] with mWrOffset at 3, so the marker is searched for one
    						// byte at a time.
    						byte[] tmp = new byte[3];
    						System.arraycopy(mRecvBuffer, 1, tmp, 0, tmp.length);
    						System.arraycopy(tmp, 0, mRecvBuffer, 0, tmp.length);
    						
    						mNeedSize = 1;
    						mWrOffset--;
                        }
    					break;
    				case 2:
    					short headChecksum = CheckUtil.checkSum(mRecvBuffer, 0, 22);

						short packetChecksum = BitConverter.bytesToShort(mRecvBuffer, 22);
                        
						if(headChecksum == packetChecksum){
							mReceivedHeader = mRecvBuffer;
							int dataLen = BitConverter.bytesToInt(this.mRecvBuffer, 16);
							if(dataLen > 0) {
								// After this reset the bytes of the rejected body are scanned for
								// a marker.
								if(dataLen > 4194304) {
		                            getLogger().debug("UDSProtocol::rcvProc() _dataLen bugs:" + dataLen);
		                            this.reset();
		                        }
								else {
									mNeedSize = dataLen;
		                            mRecvState = 3;
		                            
		                            // With a dataLen of 100 the buffer becomes 124 bytes;
		                            // mWrOffset stays at 24, so the body lands right after the
		                            // header.
		                            this.mRecvBuffer = new byte[24 + dataLen];
		                            System.arraycopy(mReceivedHeader, 0, this.mRecvBuffer, 0, this.mReceivedHeader.length);
								}
							}
							else {
                                // reset gives mRecvBuffer a new array, so the header that is
                                // delivered is not overwritten by later input.
                                this.reset();
                                this.deliverResult(this.mReceivedHeader);
							}
                        }
						else{
                            getLogger().error("header check failed：" + headChecksum + ":" + packetChecksum);
                            this.reset();
                        }
						break;
					case 3:
					    decodeData();
					    
						this.deliverResult(this.mRecvBuffer);

						getLogger().debug("parse data: {}", BitConverter.toHexString(mRecvBuffer));

                        this.reset();
						break;
					default:
						getLogger().debug("UDSProtocol::rcvProc() default case shouldn't happened.\n");
                        break;
                    }
        		}
        		
        		size -= readSize;
            }
        }catch(Exception e){
        	e.printStackTrace();
            getLogger().error("recvProc:" + e + " should never happened.");
        }
		return offset;
    }
	
	private void decodeData() {
	    // Decoding is skipped only when what is 3 and sequence is 0; otherwise byte 20 gives the
	    // encoding type.
	    short what = PeerUtils.getWhat(mRecvBuffer);
		int sequence = PeerUtils.getSequence(mRecvBuffer);
		if (what != 3 || sequence != 0) {
		    byte encodeType = mRecvBuffer[20];
		    switch (encodeType) {
		    case 1:
		        byte[] packetbody = new byte[mRecvBuffer.length - 24];
                System.arraycopy(mRecvBuffer, 24, packetbody, 0, mRecvBuffer.length - 24);
		        byte[] bodyBytes = EncodeDecodeUtil.decodeData(packetbody, encodeType);
	            if (null == bodyBytes) {
	                break;
	            }
	            int bodylen = bodyBytes.length;
	            byte[] bytes = new byte[24 + bodylen];
	            System.arraycopy(mRecvBuffer, 0, bytes, 0, 24);
	            System.arraycopy(bodyBytes, 0, bytes, 24, bodylen);
	            mRecvBuffer = bytes;
	            // The length at offset 16 becomes the decoded body length, for example 50 when
	            // decoding produced 50 bytes.
	            BitConverter.intToBytes(mRecvBuffer, 16, bodylen);
		        break;
            default:
                break;
		    }
		    // Byte 20 is cleared even when decoding returned null, and the header checksum is then
		    // recomputed so that the delivered header still passes the check.
		    mRecvBuffer[20] = 0;
		    short headCheckSum = CheckUtil.checkSum(mRecvBuffer, 0, 22);
            BitConverter.shortToBytes(mRecvBuffer, 22, headCheckSum);
		}
	}
}
