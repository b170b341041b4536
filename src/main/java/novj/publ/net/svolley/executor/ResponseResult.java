/*
 * Result a handler returns. code and body are fixed, while data may be set later and is only
 * checked by type to choose how the reply is encoded.
 */
package novj.publ.net.svolley.executor;

public class ResponseResult {

    public final short code;    //错误码
    public final byte[] body;   //返回数据 BYTES

    public Object data;   //返回数据 OBJECT

    public ResponseResult(short code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public ResponseResult(short code, byte[] body, Object data) {
        this.code = code;
        this.body = body;
        this.data = data;
    }
}
