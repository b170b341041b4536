/*
 * Common contract for requests: sequence assignment, cancellation, packet building for an encode
 * type, storing the raw reply, request mode, protocol code and source address.
 */
package novj.publ.net.svolley.Request;

import novj.publ.net.svolley.IRequestQueue;

/**
 * 请求数据模型接口
 */
public interface IRequest {

    int getSequence();

    void setSequence(int sequence);

    void cancel();

    boolean isCanceled();

    void setRequestQueue(IRequestQueue queue);

    byte[] makeTransferPacket(byte encodeType);

    void setOriginalRPacket(byte[] packet);

    /**
     * 返回请求模式
     *
     * @return 请求模式
     */
    int getRequestMode();

    int getProtocolVersionCode();

    void setSrcAddress(int srcAddress);
}
