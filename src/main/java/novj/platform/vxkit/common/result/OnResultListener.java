package novj.platform.vxkit.common.result;

/**
 * 泛型监听结果回调
 * T 为 正确做结果回调范型数据；E 为错误回调范型数据
 */
public interface OnResultListener<T, E> {

    /**
     * T carries the success payload and E the error payload; the two types are independent.
     */
    void onSuccess(T t);

    void onError(E e);
}
