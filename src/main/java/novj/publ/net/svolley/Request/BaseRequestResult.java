/*
 * Immutable reply header shared by the result types: reply code plus destination and source
 * addresses, which are 0 where a format carries none.
 */
package novj.publ.net.svolley.Request;

/**
 * 应答结果数据模型基类
 */
public class BaseRequestResult {
    public final short code;

    public final int destinationAddress;
    public final int sourceAddress;

    /**
     * 构造方法
     *
     * @param code 应答码
     */
    public BaseRequestResult(short code, int desAddress, int srcAddress) {
        this.code = code;
        destinationAddress = desAddress;
        sourceAddress = srcAddress;
    }
}
