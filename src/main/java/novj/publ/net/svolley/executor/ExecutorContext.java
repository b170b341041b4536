/*
 * Builds and sends the reply to one received request. RequestExecutorAsync creates one instance
 * per packet, holding the parsed RequestParameters, the protocol version and the encode type, and
 * passes it to onReceived. The handler later calls responseSuccess or responseError. Those pack
 * the ResponseResult into a frame for the version through makeResponsePacket and pass the bytes to
 * the sender. The sender that RequestExecutorAsync supplies forwards them to the executor's
 * response listener.
 */
package novj.publ.net.svolley.executor;

import java.io.UnsupportedEncodingException;

import novj.publ.net.ISenderAsync;
import novj.publ.net.router.common.RouterUtils;
import novj.publ.net.speer.PeerUtils;
import novj.publ.net.websocket.CloudWebSocketUtils;
import novj.publ.net.websocket.bean.CloudPackage;
import novj.publ.net.websocket.bean.MQTTPackage;
import nova.android.toolscomponent.BitConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecutorContext {

    private Logger mLogger = LoggerFactory.getLogger("ExecutorContext");

    /* 协议版本号 */
    private final int mVersionCode;

    /* 加/解密类型 */
    private final byte mEncodeType;

    /* 请求参数 */
    private final RequestParameters mRequestParameters;

    private final ISenderAsync mSender;

    public ExecutorContext(int versionCode, byte encodeType, RequestParameters requestParameters, ISenderAsync sender) {
        this.mVersionCode = versionCode;
        this.mEncodeType = encodeType;
        this.mRequestParameters = requestParameters;
        this.mSender = sender;
    }

    /**
     * Sends the whole array from offset 0. A null sender or a null frame sends nothing.
     */
    public void responseResult(byte[] result) {
        if (mSender != null && result != null) {
            mSender.sendAsync(result, 0, result.length);
        }
    }

    /**
     * 请求操作成功, 返回结果
     *
     * @param responseResult
     */
    public void responseSuccess(ResponseResult responseResult) {

        // Type byte 0 marks success. The action is the low byte of the request argument, so
        // argument 0x0105 replies with action 0x05.
        byte[] result = makeResponsePacket(
                mRequestParameters.sequence,
                mRequestParameters.what,
                ExecutorUtil.action(mRequestParameters.argument),
                (byte) 0, responseResult);

        responseResult(result);
    }

    /**
     * 请求操作失败, 返回失败结果
     *
     * @param responseResult
     */
    public void responseError(ResponseResult responseResult) {

        // Packs exactly as responseSuccess does, except that the type byte is 2.
        byte[] result = makeResponsePacket(
                mRequestParameters.sequence,
                mRequestParameters.what,
                ExecutorUtil.action(mRequestParameters.argument),
                (byte) 2, responseResult);

        responseResult(result);
    }

    /**
     * 获取请求参数对象
     *
     * @return
     */
    public RequestParameters getRequestParameters() {
        return mRequestParameters;
    }

    /**
     * Chooses the frame layout from the version code. Versions 1 and 2 build binary packets whose
     * argument joins the result code, action and type. Version 3 and every other value send the
     * body: version 3 re-encodes it only when data is an MQTTPackage, and any other value only
     * when data is a CloudPackage.
     */
    private byte[] makeResponsePacket(long sequence, short what, byte action, byte type, ResponseResult responseResult) {

        byte[] result = null;

        if (mVersionCode == 1) {

            mLogger.info("response P1: 0x{}{}-{}:{}, {}",
                    Integer.toHexString(ExecutorUtil.type(mRequestParameters.argument)),
                    Integer.toHexString(action),
                    Integer.toHexString(what),
                    Integer.toHexString(responseResult.code),
                    responseResult.body != null && responseResult.body.length > 0 ? new String(responseResult.body) : "");

            // sequence is a long but the packet takes an int, so the cast keeps only its low 32
            // bits.
            result = PeerUtils.makeResponsePacket(
                    (int) sequence,
                    what,
                    PeerUtils.jointArgument(responseResult.code, action, type),
                    mEncodeType,
                    responseResult.body);

        } else if (mVersionCode == 2) {

            // Version 2 also carries the addresses parsed from the request, passed as
            // sourceAddress then destinationAddress.
            result = RouterUtils.makeResponsePacket(mRequestParameters.sourceAddress,
                    mRequestParameters.destinationAddress,
                    (int) sequence,
                    what,
                    PeerUtils.jointArgument(responseResult.code, action, type),
                    mEncodeType,
                    responseResult.body);

        } else if (mVersionCode == 3) {     //MQTTPackage

            if (responseResult.data instanceof MQTTPackage) {

                try {

                    // The body bytes are decoded as UTF-8 and re-encoded by BitConverter. If the
                    // charset lookup throws, the raw body is sent instead.
                    String content = new String(responseResult.body, "UTF-8");

                    result = BitConverter.stringToBytesUtf8(content);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                    result = responseResult.body;
                }

            } else {    //byte[]

                result = responseResult.body;

            }


        } else {                                                    //CloudPackage

            if (responseResult.data instanceof CloudPackage) {

                try {

                    String content = new String(responseResult.body, "UTF-8");

                    // CloudWebSocketUtils turns the text into the cloud frame. When data is not a
                    // CloudPackage, the body goes out unchanged.
                    result = CloudWebSocketUtils.encodeCloudData(content);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                    result = responseResult.body;
                }

            } else {    //byte[]

                result = responseResult.body;

            }

        }

        return result;
    }

}
