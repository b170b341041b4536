package novj.publ.net.svolley.executor;

import java.util.List;

/**
 * Keeps executors keyed by request code and hands encoding and reply routing to them.
 */
public interface IRequestDoerProxy {

    /**
     * 根据请求码what, 找到对应的Executor
     * @param what
     * @return
     */
    public IRequestExecutor findExecutor(int what);

    /**
     * 获取所有的Executor
     * @return
     */
    public List<IRequestExecutor> getExecutors();

    /**
     * 设置编码类型
     * @param encodeType
     */
    public void setEncodeType(byte encodeType);

    /**
     * 添加Executor对象
     * @param executor
     */
    public void addExecutor(IRequestExecutor executor);

}
