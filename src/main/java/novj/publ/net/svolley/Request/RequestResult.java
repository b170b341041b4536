/*
 * Raw reply: header fields plus the undecoded body bytes and the reply packet's sequence. The
 * three-argument constructor sets both addresses to 0.
 */
package novj.publ.net.svolley.Request;

/**
 * 传输数据模型应答结果模型
 */
public class RequestResult extends BaseRequestResult {
    public final byte[] body;
    public int sequence;

    public RequestResult(short code, int desAddress, int srcAddress, byte[] body) {
        super(code, desAddress, srcAddress);
        this.body = body;
    }

    public RequestResult(short code, int desAddress, int srcAddress, byte[] body, int sequence) {
        super(code, desAddress, srcAddress);
        this.body = body;
        this.sequence = sequence;
    }

    public RequestResult(short code, byte[] body, int sequence) {
        this(code, 0, 0, body, sequence);
    }
}
