/*
 * Contract for a handler bound to one event code. The proxy sets its encode type and response
 * listener, then feeds it packets through performs.
 */
package novj.publ.net.svolley.executor;

public interface IRequestExecutor {

    /* Executor对应的事件码 */
    public short getWhat();

    /**
     * 设定加密方式
     *
     * @param encodeType
     */
    public void setEncodeType(byte encodeType);

    /**
     * 执行事件响应
     *
     * @param packet
     */
    public void performs(byte[] packet);

    public void setResponsePacketListener(ExecutorResponsePacketListener listener);

    /**
     * 获取Executor类型
     */
    public int getExecutorType();
}
