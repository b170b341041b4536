/*
 * Asynchronous request that carries a raw byte body and passes replies unchanged to the success or
 * error listener. It starts on protocol 2, the router format with addresses, while protocol 1 uses
 * the peer format. makeTransferPacket builds the packet once and caches it, so later calls return
 * the same bytes. This holds even if the sequence, source address or encode type has changed
 * since.
 */
package novj.publ.net.svolley.Request;

import novj.publ.net.router.common.RouterPacket;
import novj.publ.net.speer.PeerUtils;

/**
 * 异步请求数据模型，主要用于传递二进制数据
 */
public class RequestAsync extends BaseRequestAsync {
    private final short mWhat;
    private final int mArg;
    private final byte[] mBody;
    private int mDestinationAddress;
    private int mSourceAddress;

    private final IReqeustResultListener mOnSuccessListener;

    private final IReqeustResultListener mOnErrorListener;

    private byte[] mSendPacket;

    public RequestAsync(short what, int arg, byte[] body, int desAddress, int srcAddress, IReqeustResultListener onSuccessListener, IReqeustResultListener onErrorListener) {
        mWhat = what;
        mArg = arg;
        mBody = body;
        mOnSuccessListener = onSuccessListener;
        mOnErrorListener = onErrorListener;
        mDestinationAddress = desAddress;
        mSourceAddress = srcAddress;
        setProtocolVersionCode(2);
    }

    @Override
    public void deliverSuccess(RequestResult response) {
        // When the matching listener is null, the reply is dropped without notice.
        if (mOnSuccessListener != null) {
            mOnSuccessListener.onResult(response);
        }
    }

    @Override
    public void deliverError(RequestResult response) {
        if (mOnErrorListener != null) {
            mOnErrorListener.onResult(response);
        }
    }

    @Override
    public byte[] makeTransferPacket(byte encodeType) {
        // Because of the cache, setSequence and setSrcAddress must be called before the first
        // build; later changes never reach the packet.
        if (mSendPacket == null) {
            if (getProtocolVersionCode() == 1) {
                // Protocol 1 reads mBody.length, so the body must be non-null on this path, while
                // the router path takes the array as it is. Codes other than 1 and 2 build nothing
                // and return null.
                mSendPacket = PeerUtils.makeSendPacket(getSequence(), (short) 0x5251, mWhat, mArg, mBody, 0, mBody.length, encodeType);
            } else if (getProtocolVersionCode() == 2) {
                RouterPacket routerPacket = new RouterPacket();
                mSendPacket = routerPacket.setSequence(getSequence())
                        .setWhat(mWhat)
                        .setArgument(mArg)
                        .setSourceAddress(mSourceAddress)
                        .setDestinationAddress(mDestinationAddress)
                        .setBody(mBody)
                        .setPacketType((byte) 1)
                        .setEncodeType(encodeType)
                        .make();
            }
        }
        return mSendPacket;
    }

    @Override
    public void setSrcAddress(int srcAddress) {
        mSourceAddress = srcAddress;
    }
}
