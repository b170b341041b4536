package novj.publ.net.svolley.Request;

/**
 * 应答结果监听器回调
 *
 * @param <T> 应答对象类型
 */
public interface ObjectResultListener<T> {
    /**
     * Called once per reply with the decoded body, code and addresses.
     */
    void onResult(ObjectRequestResult<T> result);
}
