/*
 * Reply header plus a decoded body object, which is null when the body was empty or no type was
 * given.
 */
package novj.publ.net.svolley.Request;

/**
 * 应答结果数据模型
 *
 * @param <T> 请求对象类型
 */
public class ObjectRequestResult<T> extends BaseRequestResult {
    public final T bodyObject;

    public ObjectRequestResult(T bodyObject, short code, int desAddress, int srcAddress) {
        super(code, desAddress, srcAddress);
        this.bodyObject = bodyObject;
    }
}
