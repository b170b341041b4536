/*
 * Callback that receives each finished response frame from an executor.
 */
package novj.publ.net.svolley.executor;

public interface ExecutorResponsePacketListener {

    /**
     * 请求响应后的结果
     *
     * @param bytes
     */
    public void onResponse(byte[] bytes);
}
