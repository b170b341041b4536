package novj.publ.net.svolley.Request;

/**
 * 请求结果监听器
 */
public interface IReqeustResultListener {
    /**
     * 当请求结果返回时调用
     *
     * @param result 请求结果
     */
    void onResult(RequestResult result);
}
