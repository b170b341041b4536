/*
 * Blocking request that carries a raw byte body and defaults to protocol 2. makeTransferPacket
 * builds a peer packet for code 1 and a router packet for any other code, then caches the bytes
 * after the first build. Once the wait has completed, getResult decodes the stored reply as a
 * router packet. It returns the reply's code, addresses, body and sequence.
 */
package novj.publ.net.svolley.Request;

import novj.publ.net.router.common.RouterPacket;
import novj.publ.net.router.common.RouterUtils;
import novj.publ.net.speer.PeerUtils;

/**
 * 同步请求数据模型
 */
public class RequestSync extends BaseRequestSync {
    private static final String TAG = RequestSync.class.getSimpleName();
    private short mWhat;
    private int mArg;
    private byte[] mBody;

    private int mSourceAddress;
    private int mDestinationAddress;

    private byte[] mSendPacket;

    /**
     * 构造方法
     *
     * @param desAddress 目的地址
     * @param srcAddress 源地址
     * @param what       What
     * @param arg        Argument
     * @param body       传输数据内容，Body字段
     */
    public RequestSync(int desAddress, int srcAddress, short what, int arg, byte[] body) {
        mDestinationAddress = desAddress;
        mSourceAddress = srcAddress;
        mWhat = what;
        mArg = arg;
        mBody = body;
        setProtocolVersionCode(2);
    }

    public RequestResult getResult() {
        RequestResult result = null;
        // Only code 1 yields null. Every other code is read as a router packet, and the reply code
        // is returned whatever the executed state is.
        if (getProtocolVersionCode() != 1) {
            RouterPacket routerPacket = RouterUtils.convertFrom(getOriginalRPacket());
            short code = RouterUtils.fetchCode(routerPacket.getArgument());
            // 此处不判断 state，数据连同应答码一并返回
            if (routerPacket != null) {
                result = new RequestResult(code, routerPacket.getDestinationAddress(), routerPacket.getSourceAddress(), routerPacket.getBody(), routerPacket.getSequence());
            }
        }
        return result;
    }

    @Override
    public byte[] makeTransferPacket(byte encodeType) {
        // Sequence, addresses and encodeType are fixed at the first build, so set them before the
        // first call. Protocol 1 also needs a non-null body, because mBody.length is read.
        if (mSendPacket == null) {
            if (getProtocolVersionCode() == 1) {
                mSendPacket = PeerUtils.makeSendPacket(getSequence(), (short) 0x5251, mWhat, mArg, mBody, 0, mBody.length, encodeType);
            } else {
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
