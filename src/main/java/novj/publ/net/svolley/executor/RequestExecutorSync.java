/*
 * Handles each packet on the caller's thread and keeps the parsed header in instance fields rather
 * than in a per-request context. performs fills argument and sequence, plus addresses or app
 * depending on the version, then calls onReceived. responseSuccess and responseError read those
 * same fields to build the reply and pass it to responseResult. A reply must therefore be sent
 * before the next performs call overwrites them, and concurrent calls on one instance share the
 * fields.
 */
package novj.publ.net.svolley.executor;

import java.io.UnsupportedEncodingException;

import novj.publ.net.router.common.RouterUtils;
import novj.publ.net.speer.PeerUtils;
import novj.publ.net.websocket.CloudWebSocketUtils;
import novj.publ.net.websocket.bean.CloudPackage;
import nova.android.toolscomponent.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RequestExecutorSync extends RequestExecutor {

    /* 由performs()解析赋值. */
    protected int argument;
    /**
     * Narrowed back to int when a version 1 or 2 reply is built, so only its low 32 bits are
     * echoed.
     */
    protected long sequence;

    private Logger mLogger = LoggerFactory.getLogger("RequestExecutorSync");

    public RequestExecutorSync(int versionCode) {
        super(versionCode);
    }

    /* 由performs()解析赋值. */
    protected int destinationAddress;
    /**
     * The version is fixed per instance, so the addresses stay 0 unless it is version 2.
     */
    protected int sourceAddress;
    /**
     * Set only by version 0 packets that parse to a CloudPackage; otherwise null.
     */
    protected String app;

    public byte getAction() {
        return ExecutorUtil.action(argument);
    }

    public byte getType() {
        return ExecutorUtil.type(argument);
    }

    @Override
    public void performs(byte[] packet) {

        // Only versions 1, 2 and 0 are parsed. Any other version code returns without calling
        // onReceived.
        if (getProtocolVersionCode() == 1) {

            argument = PeerUtils.getArgument(packet);
            sequence = PeerUtils.getSequence(packet);
            byte[] body = PeerUtils.getBody(packet);

            mLogger.info("receive P1: 0x{}{}-{}, {}",
                    Integer.toHexString(getType()),
                    Integer.toHexString(getAction()),
                    Integer.toHexString(getWhat()),
                    body != null && body.length > 0 ? new String(body) : "");

            onReceived(body);

        } else if (getProtocolVersionCode() == 2) {

            destinationAddress = RouterUtils.getDestinationAddress(packet);
            sourceAddress = RouterUtils.getSourceAddress(packet);
            argument = RouterUtils.getArgument(packet);
            sequence = RouterUtils.getSequence(packet);
            byte[] body = RouterUtils.cloneBody(packet);

            onReceived(body);

        } else if (getProtocolVersionCode() == 0) {

            CloudPackage cloudPackage = null;
            try {

                cloudPackage = JsonUtil.fromJson(new String(packet, "UTF-8"), CloudPackage.class);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

                cloudPackage = JsonUtil.fromJson(new String(packet), CloudPackage.class);
            }

            // When JsonUtil yields null, argument, sequence and app keep the values from the
            // previous packet.
            if (cloudPackage != null) {

                this.app = cloudPackage.getApp();
                // Uses the same layout as the async path: command 0x00030000 shifted right by 16
                // gives argument 3.
                this.argument = cloudPackage.getCommand() >> 16;
                this.sequence = cloudPackage.getRequestId();
            }

            // Version 0 passes the whole JSON packet to onReceived, not an extracted content
            // field.
            onReceived(packet);
        }
    }

    //子类重载该方法实现业务逻辑.
    protected abstract void onReceived(byte[] binary);

    protected void responseSuccess(ResponseResult responseResult) {

        // Uses type byte 0 for success (the error path uses 2). The action is the low byte of the
        // stored argument.
        byte[] result = makeResponsePacket(
                sequence, getWhat(), argument, (byte) 0,
                responseResult.code, responseResult.body, responseResult.data);

        responseResult(result);
    }

    protected void responseError(ResponseResult responseResult) {

        byte[] result = makeResponsePacket(
                sequence, getWhat(), argument, (byte) 2,
                responseResult.code, responseResult.body, responseResult.data);

        responseResult(result);
    }

    /**
     * Packs like ExecutorContext, but takes the encode type and header from this executor. For
     * version 0, the body is wrapped with encodeCloudData only when data is a CloudPackage and is
     * otherwise sent as is. For versions other than 0 to 2, result stays null and the listener
     * receives null.
     */
    private byte[] makeResponsePacket(long sequence, short what, int argument, byte type,
                                      short code, byte[] body, Object data) {

        byte[] result = null;

        if (getProtocolVersionCode() == 1) {

            mLogger.info("response P1-0x{}{}-{}:{}, {}",
                    Integer.toHexString(ExecutorUtil.type(argument)),
                    Integer.toHexString(ExecutorUtil.action(argument)),
                    Integer.toHexString(what),
                    Integer.toHexString(code),
                    body != null && body.length > 0 ? new String(body) : "");

            result = PeerUtils.makeResponsePacket(
                    (int) sequence,
                    what,
                    PeerUtils.jointArgument(code, ExecutorUtil.action(argument), type),
                    getEncodeType(),
                    body);

        } else if (getProtocolVersionCode() == 2) {

            result = RouterUtils.makeResponsePacket(
                    sourceAddress,
                    destinationAddress,
                    (int) sequence,
                    what,
                    PeerUtils.jointArgument(code, ExecutorUtil.action(argument), type),
                    getEncodeType(),
                    body);

        } else if (getProtocolVersionCode() == 0) {

            if (data != null && data instanceof CloudPackage) {

                try {

                    String content = new String(body, "UTF-8");

                    result = CloudWebSocketUtils.encodeCloudData(content);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();

                    // The fallback decodes the body with the platform default charset.
                    result = CloudWebSocketUtils.encodeCloudData(new String(body));
                }

            } else {
                result = body;
            }
        }

        return result;
    }

}
