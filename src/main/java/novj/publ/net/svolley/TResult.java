package novj.publ.net.svolley;

/**
 * Result code with optional detail text; the one-argument constructor leaves detail null.
 */
public class TResult {
    //服务器应答结果
    public int result;
    public String detail;

    public TResult(int result, String detail) {
        this.result = result;
        this.detail = detail;
    }

    public TResult(int result) {
        this(result, null);
    }
}
