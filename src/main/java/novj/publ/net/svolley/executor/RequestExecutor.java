/*
 * Base state for executors: protocol version, encode type, result type and the response listener.
 * responseResult passes a finished frame to the listener that the proxy set, and drops it when no
 * listener is set. Subclasses build frames and call responseResult without knowing the transport.
 */
package novj.publ.net.svolley.executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RequestExecutor implements IRequestExecutor {

    private final Logger mLogger = LoggerFactory.getLogger("RequestExecutor");

    /* 协议版本号 */
    private final int mVersion;

    /* 编码类型 */
    private byte mEncodeType;

    /* 执行结果返回类型 1: 服务器上传, 2: 公共PUSH */
    private final int mExecutorType;

    private ExecutorResponsePacketListener mOnExecutorResponseListener;

    public RequestExecutor(int version) {
        this(version, 1);   //默认为PRIVATE
    }

    /**
     * executorType is stored as given. The one-argument constructor uses 1, and
     * StringPushedExecutorAsync passes 2.
     */
    public RequestExecutor(int version, int executorType) {

        this.mVersion = version;
        this.mExecutorType = executorType;
    }

    /**
     * 协议版本号
     *
     * @return
     */
    public int getProtocolVersionCode() {
        return mVersion;
    }

    @Override
    public abstract short getWhat();

    @Override
    public void setEncodeType(byte encodeType) {

        // Not final, because RequestDoerProxy sets it after construction, in addExecutor.
        this.mEncodeType = encodeType;
    }

    public byte getEncodeType() {
        return this.mEncodeType;
    }

    @Override
    public int getExecutorType() {
        return mExecutorType;
    }

    public void responseResult(byte[] result) {

        if (mOnExecutorResponseListener != null) {
            mOnExecutorResponseListener.onResponse(result);
        }
    }

    @Override
    public void setResponsePacketListener(ExecutorResponsePacketListener listener) {

        this.mOnExecutorResponseListener = listener;
    }

}
